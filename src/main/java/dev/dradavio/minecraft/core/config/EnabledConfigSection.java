package dev.dradavio.minecraft.core.config;

/** A scope section with its own master switch; T is the implementing type. */
public interface EnabledConfigSection<T> {
	boolean enabled();

	T withEnabled(boolean enabled);
}
