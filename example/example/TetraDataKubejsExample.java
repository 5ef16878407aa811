/*
 * Runs the mod's Forge-bus handlers outside Forge, so script translations can be tried from the
 * command line. main builds a client in the language args[0] and constructs the mod.
 * findSubscribers then collects the mod's static @SubscribeEvent methods, and post hands each
 * event to every collected handler that accepts it. One player logs in before the argument
 * translations are added and the other after, so the two packet counts printed at the end can be
 * compared.
 */
package example;

import com.hp.tetra_data_kubejs.TetraDataKubejs;
import com.hp.tetra_data_kubejs.client.TetraClientTranslationHelper;
import com.hp.tetra_data_kubejs.data.TetraScriptRegistry;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * Plays Forge's part for one session. Args: the client's language, then triples of script
 * translations "language key value".
 */
public final class TetraDataKubejsExample {
    /**
     * Filled by findSubscribers and only read by post, so handlers must be collected before the
     * first event is posted.
     */
    private static final List<Method> HANDLERS = new ArrayList<>();

    private TetraDataKubejsExample() {
    }

    public static void main(String[] args) throws Exception {
        // Becomes the running client, so keys resolve in language args[0]; with no arguments this
        // throws ArrayIndexOutOfBoundsException.
        new Minecraft(new LanguageManager(args[0]));
        new TetraDataKubejs();
        // Must come after the mod is built and before the first post, since post reaches only
        // handlers already in HANDLERS.
        findSubscribers();
        ServerPlayer first = new ServerPlayer();
        ServerPlayer second = new ServerPlayer();
        // The first player logs in before the argument translations are added.
        post(new PlayerEvent.PlayerLoggedInEvent(first));
        // Groups are read in threes from index 1; with args en_us en_us a.key A, i = 1 passes (3 <
        // 4) and i = 4 stops, and a trailing group of fewer than three is skipped.
        for (int i = 1; i + 2 < args.length; i += 3) {
            TetraScriptRegistry.addTranslation(args[i], args[i + 1], args[i + 2]);
        }
        // The second player logs in after the additions and before the first player logs out.
        post(new PlayerEvent.PlayerLoggedInEvent(second));
        post(new PlayerEvent.PlayerLoggedOutEvent(first));
        // Keys sit at indexes 2, 5, 8, and so on; each is printed with what the client helper
        // resolves it to.
        for (int i = 2; i < args.length; i += 3) {
            System.out.println(args[i] + " = " + TetraClientTranslationHelper.translate(args[i], null));
        }
        System.out.println("first player got " + first.received.size() + " sync packets, second player got " + second.received.size());
        post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    // Like Forge, finds the static handlers of the mod's Forge-bus subscribers for this dist.
    private static void findSubscribers() throws Exception {
        Path root = Path.of(TetraDataKubejs.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(TetraDataKubejs.class.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                // Turns the path under root into a dotted name such as
                // com.hp.tetra_data_kubejs.X.class.
                String name = root.relativize(file).toString().replace('/', '.');
                // Loads and initializes every class in the package, annotated or not.
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Keeps only Forge-bus subscribers whose dist list includes the dist this process
                // runs as.
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE
                        && Arrays.asList(subscriber.value()).contains(DistExecutor.dist)) {
                    // post invokes these with a null target, so only static handlers can be
                    // called.
                    Arrays.stream(type.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(SubscribeEvent.class)).forEach(HANDLERS::add);
                }
            }
        }
    }

    private static void post(Object event) throws Exception {
        for (Method handler : HANDLERS) {
            // Matches on the first parameter's type, so a handler taking a supertype also receives
            // every subclass event.
            if (handler.getParameterTypes()[0].isInstance(event)) {
                handler.invoke(null, event);
            }
        }
    }
}
