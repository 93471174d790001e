package dev.dradavio.minecraft.core.tablist;

import java.util.function.Function;
import java.util.function.Predicate;

/** A tab-list decoration: whether it is on, and what its names look like, for a config. */
public final class TabListFeature<C> {
    private final Predicate<C> active;
    private final Function<C, TabListDisplayNames.RenderSignature> signature;

    private TabListFeature(Predicate<C> active, Function<C, TabListDisplayNames.RenderSignature> signature) {
        this.active = active;
        this.signature = signature;
    }

    public static <C> TabListFeature<C> of(Predicate<C> active, Function<C, TabListDisplayNames.RenderSignature> signature) {
        return new TabListFeature<>(active, signature);
    }

    public boolean isActive(C config) {
        return active.test(config);
    }

    /** Whether the names shown differ, so the tab lists need resending. */
    public boolean renderStateChanged(C previous, C current) {
        boolean wasActive = isActive(previous);
        return wasActive != isActive(current)
                || wasActive && !signature.apply(previous).equals(signature.apply(current));
    }
}
