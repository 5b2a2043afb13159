package launch;

import java.io.IOException;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Part of the stand-in launcher (in place of Fabric Loader's class loader): loads the game's,
 * Fabric's, Mod Menu's and the mod's classes itself, each through the Mixin transformer; the
 * launcher, the Mixin library, LWJGL, the libraries and the JDK come from its parent. A new loader
 * is a new game, with fresh static state.
 */
final class GameClassLoader extends ClassLoader {
    private static final String[] OWN = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.", "com.terraformersmc.", "com.obtatro."
    };

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean own = false;
        for (String prefix : OWN) own |= name.startsWith(prefix);
        if (!own) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = StubMixinService.classBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
