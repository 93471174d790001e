package dev.dradavio.minecraft.core.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Null-safe reads, so a missing or mistyped value falls back field by field instead of failing the file. */
public final class JsonConfigUtil {
	private JsonConfigUtil() {
	}

	/** The object under key; null when json is null or the value is missing or not an object. */
	public static JsonObject object(final JsonObject json, final String key) {
		return json != null && json.get(key) instanceof JsonObject value ? value : null;
	}

	public static boolean bool(final JsonObject json, final String key, final boolean fallback) {
		return json != null && json.get(key) instanceof JsonPrimitive value && value.isBoolean()
				? value.getAsBoolean()
				: fallback;
	}
}
