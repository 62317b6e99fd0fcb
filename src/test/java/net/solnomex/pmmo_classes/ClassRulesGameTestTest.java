/*
 * Turns each @GameTest method of ClassRulesGameTest into a JUnit dynamic test named after it. All
 * of them run on the one server started here, so they share its world.
 */
package net.solnomex.pmmo_classes;

import java.util.stream.Stream;

import net.minecraftforge.standin.Host;
import net.solnomex.pmmo_classes.gametest.ClassRulesGameTest;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Runs the mod's game tests the way Forge's game test server does: every @GameTest method of the
 * holder, in a started world with the default datapack.
 */
class ClassRulesGameTestTest {
    @TestFactory
    Stream<DynamicTest> gameTestsPass() {
        Host host = Host.boot();
        host.startServer();
        return Host.gameTests(ClassRulesGameTest.class).stream()
                .map(test -> DynamicTest.dynamicTest(test.getName(), () -> host.runGameTest(test)));
    }
}
