// Stand-in for Forge's DistExecutor; dist is what this process runs as.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void unsafeRunWhenOn(Dist when, Supplier<Runnable> toRun) {
        if (when == dist) {
            toRun.get().run();
        }
    }
}
