package launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The stand-in launcher, in place of Fabric Loader's start: boots the real Mixin library once,
 * adds the mixin configs that fabric.mod.json names, then for each game loads the game and the mod
 * through a fresh {@link GameClassLoader}, starts the stand-in game, creates the `client`
 * entrypoints and calls onInitializeClient, and keeps the `modmenu` ones for the game.
 */
public final class Launcher {
    private static JsonObject mod;
    private static IMixinTransformer transformer;

    private Launcher() {
    }

    /** Runs one game on standard input and output: `--username NAME --gameDir DIR`. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Predicate<String> game = start(args, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (game.test(line == null ? "quit" : line));
    }

    /**
     * Starts a game with the mod loaded, printing to {@code out}.
     *
     * @return the game's console: each call runs one typed command, false once the game has quit
     */
    @SuppressWarnings("unchecked")
    public static synchronized Predicate<String> start(String[] args, PrintStream out)
            throws IOException, ReflectiveOperationException {
        if (transformer == null) boot();
        ClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(), transformer);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        List<Object> modMenu = new ArrayList<>();
        for (String name : names(entrypoints, "modmenu")) modMenu.add(create(loader, name));
        Predicate<String> game = (Predicate<String>) loader.loadClass("net.minecraft.client.main.Main")
                .getConstructor(String[].class, PrintStream.class, List.class)
                .newInstance(args, out, modMenu);
        for (String name : names(entrypoints, "client")) {
            Object initializer = create(loader, name);
            initializer.getClass().getMethod("onInitializeClient").invoke(initializer);
        }
        return game;
    }

    private static void boot() throws IOException {
        try (Reader reader = new InputStreamReader(
                Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        MixinBootstrap.init();
        // Without the side, Mixin skips the configs' "client" mixins without a word.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : names(mod, "mixins")) Mixins.addConfiguration(config);
        StubMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = StubMixinService.transformerFactory.createTransformer();
    }

    private static List<String> names(JsonObject object, String member) {
        List<String> names = new ArrayList<>();
        if (object.has(member)) {
            for (JsonElement element : object.getAsJsonArray(member)) names.add(element.getAsString());
        }
        return names;
    }

    private static Object create(ClassLoader loader, String className) throws ReflectiveOperationException {
        return loader.loadClass(className).getConstructor().newInstance();
    }
}
