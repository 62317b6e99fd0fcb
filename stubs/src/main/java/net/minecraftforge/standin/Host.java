// Stand-in for what the game and Forge do at start; no such class exists in either. It finds the
// mod by scanning its compiled classes, constructs the @Mod class, registers the
// @Mod.EventBusSubscriber classes (as a physical client), fires the registration and client setup
// events, and then runs an integrated server, a local client and Forge's game tests in-process.
package net.minecraftforge.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.serialization.DataResult;

import harmonised.pmmo.core.Core;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.DataPackRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static Host instance;

    public final List<Object> mods = new ArrayList<>();
    public final DataPackRegistryEvent.NewRegistry dataPackRegistries = new DataPackRegistryEvent.NewRegistry();
    private final Path modRoot;
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    private final Minecraft minecraft = Minecraft.m_91087_();
    private MinecraftServer server;

    /** Starts the game with the mod once; later calls return the same game. */
    public static synchronized Host boot() {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() {
        try {
            modRoot = Path.of(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            // Only the first modId after a [[mods]] header is read, so a mods.toml listing several
            // mods loads just the first, where Forge loads each one listed.
            Matcher modId = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(modRoot.resolve("META-INF/mods.toml")));
            if (!modId.find()) throw new IllegalStateException("mods.toml names no mod");
            ModList.get().add(modId.group(1), modRoot);
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(modRoot)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = modRoot.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
                }
            }
            for (Class<?> type : classes) {
                // Every class carrying @Mod is built through its no-argument constructor whatever
                // id it names, where Forge builds only the class whose id matches a mod in
                // mods.toml.
                if (type.isAnnotationPresent(Mod.class)) mods.add(type.getConstructor().newInstance());
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's modid is not checked, where Forge registers a subscriber only
                // for the mod it names; the dist check imitates a physical client.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        modBus.post(dataPackRegistries);
        // RegisterEvent is posted for only these three registries, one event each, where Forge
        // posts it once for every registry.
        Stream.of(Registries.f_256913_, Registries.f_257015_, Registries.f_279569_).forEach(key -> modBus.post(new RegisterEvent(key)));
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.queuedWork.forEach(Runnable::run);
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
    }

    /**
     * Creates a new world and starts its integrated server. The world turns on the mod's own
     * resources, each found pack whose source adds itself, and the given world data packs.
     */
    public MinecraftServer startServer(Path... worldPacks) {
        AddPackFindersEvent packFinders = new AddPackFindersEvent(PackType.SERVER_DATA);
        modBus.post(packFinders);
        List<Pack> found = new ArrayList<>();
        packFinders.sources.forEach(source -> source.m_7686_(pack -> {
            if (pack != null) found.add(pack);
        }));
        List<String> available = new ArrayList<>(List.of("mod_resources"));
        List<String> selected = new ArrayList<>(List.of("mod_resources"));
        List<Path> roots = new ArrayList<>(List.of(modRoot));
        for (Pack pack : found) {
            available.add(pack.getId());
            if (pack.getPackSource().m_245251_()) {
                selected.add(pack.getId());
                roots.add(pack.open().root());
            }
        }
        for (Path pack : worldPacks) {
            available.add("file/" + pack.getFileName());
            selected.add("file/" + pack.getFileName());
            roots.add(pack);
        }
        Map<ResourceKey<?>, List<Holder.Reference<?>>> registries = new HashMap<>();
        dataPackRegistries.registries.forEach(registry -> registries.put(registry.key(), load(registry, roots)));
        server = new MinecraftServer(new RegistryAccess(registries), new PackRepository(available, selected));
        minecraft.setSingleplayerServer(server);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        return server;
    }

    /** Reads data/<namespace>/<registry namespace>/<registry path>/<name>.json from each pack; later packs win. */
    private static <T> List<Holder.Reference<?>> load(DataPackRegistryEvent.NewRegistry.Entry<T> registry, List<Path> roots) {
        ResourceLocation registryId = registry.key().m_135782_();
        Map<ResourceLocation, T> entries = new TreeMap<>();
        try {
            for (Path root : roots) {
                if (!Files.isDirectory(root.resolve("data"))) continue;
                try (Stream<Path> namespaces = Files.list(root.resolve("data"))) {
                    for (Path namespace : namespaces.toList()) {
                        Path folder = namespace.resolve(registryId.m_135827_()).resolve(registryId.m_135815_());
                        if (!Files.isDirectory(folder)) continue;
                        try (Stream<Path> files = Files.walk(folder)) {
                            for (Path file : files.filter(path -> path.toString().endsWith(".json")).sorted().toList()) {
                                String name = folder.relativize(file).toString().replace('\\', '/');
                                JsonElement json;
                                try (Reader reader = Files.newBufferedReader(file)) {
                                    json = JsonParser.parseReader(reader);
                                }
                                DataResult<T> result = registry.codec().parse(json);
                                entries.put(new ResourceLocation(namespace.getFileName().toString(), name.substring(0, name.length() - ".json".length())),
                                        result.result().orElseThrow(() -> new IllegalStateException("Failed to load " + file + ": " + result.message().orElse(""))));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries.entrySet().stream()
                .<Holder.Reference<?>>map(entry -> new Holder.Reference<>(ResourceKey.create(registry.key(), entry.getKey()), entry.getValue()))
                .toList();
    }

    public MinecraftServer server() {
        return server == null ? startServer() : server;
    }

    /** A player joins the integrated server from the local client. */
    public ServerPlayer login(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server().overworld(), profile);
        server.addPlayer(player);
        minecraft.f_91074_ = new Player(new Level(server.m_206579_(), true), profile);
        minecraft.m_91152_(null);
        // PMMO sends a joining player their XP.
        Map<String, Long> clientXp = Core.get(LogicalSide.CLIENT).getData().getXpMap(null);
        // The server's XP for this player is copied straight into the client's store, with no
        // packet, and clearing first keeps no entries left from before.
        clientXp.clear();
        clientXp.putAll(Core.get(LogicalSide.SERVER).getData().getXpMap(profile.id()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player right-clicks with this stack in the main hand. */
    public InteractionResultHolder<ItemStack> use(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Item use is called directly, so the returned stack is not put back into the hand as the
        // game's server-side item-use handling does.
        return stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    public void clientTick() {
        // Only a ClientTickEvent for each phase is posted; none of the game's own client tick work
        // runs.
        Stream.of(TickEvent.Phase.values()).forEach(phase -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase)));
    }

    /** Presses a key (a GLFW key code) on the local client, then lets a client tick pass. */
    public void pressKey(int keyCode) {
        KeyMapping.m_90835_(InputConstants.m_84827_(keyCode, -1));
        clientTick();
    }

    /** Everything the open screen draws, in order; empty with no screen open. */
    public List<String> screenText() {
        if (minecraft.f_91080_ == null) return List.of();
        GuiGraphics graphics = new GuiGraphics();
        minecraft.f_91080_.m_88315_(graphics, 0, 0, 0f);
        return graphics.drawn;
    }

    public void pressButton(String label) {
        minecraft.f_91080_.children().stream().filter(button -> button.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No button " + label + " on the screen")).onPress();
    }

    /** The @GameTest methods of a @GameTestHolder class, by name. */
    public static List<Method> gameTests(Class<?> holder) {
        if (!holder.isAnnotationPresent(GameTestHolder.class)) throw new IllegalArgumentException(holder + " is no @GameTestHolder");
        return Arrays.stream(holder.getMethods()).filter(method -> method.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName)).toList();
    }

    /** Runs one game test in the server's level; it passes when it calls succeed and nothing throws. */
    public void runGameTest(Method test) throws Throwable {
        GameTestHelper helper = new GameTestHelper(server().overworld());
        try {
            // Unlike the game's runner, which places the test's structure and ticks it until it
            // succeeds or times out, the method is invoked once and must have succeeded when it
            // returns.
            test.invoke(null, helper);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (!helper.succeeded()) throw new GameTestAssertException(test.getName() + " never called succeed");
    }
}
