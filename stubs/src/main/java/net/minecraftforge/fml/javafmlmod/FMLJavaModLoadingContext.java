// Stand-in for Forge's FMLJavaModLoadingContext: a mod's own event bus, and the host's loading of a mod.
package net.minecraftforge.fml.javafmlmod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new IEventBus();

    public static FMLJavaModLoadingContext get() { return current; }

    public IEventBus getModEventBus() { return modEventBus; }

    /**
     * Loads a mod as Forge does: constructs its @Mod class, registers each of its classes that carries
     * @Mod.EventBusSubscriber for its mod id on the bus that names, then posts FMLCommonSetupEvent.
     */
    public static void load(Class<?> modClass) throws Exception {
        current = new FMLJavaModLoadingContext();
        String modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> classFiles;
        // Walks only the mod class's package folder, so jars fail and classes elsewhere are
        // missed; Forge scans the whole mod.
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', File.separatorChar)))) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? current.modEventBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        current.modEventBus.post(new FMLCommonSetupEvent());
    }
}
