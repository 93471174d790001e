package dev.dradavio.minecraft.core.config;

/** A client section that can take the overlapping settings of the server scope in place of its own. */
public interface InheritedClientConfigSection<T> extends EnabledConfigSection<T> {
	boolean inheritServerSettings();

	T withInheritServerSettings(boolean inheritServerSettings);
}
