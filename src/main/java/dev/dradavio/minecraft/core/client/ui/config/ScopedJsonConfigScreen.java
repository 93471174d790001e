/*
 * Builds a two-part settings editor over one document. init() lays out a client section plus the
 * mod's common rows against the local draft and, when the subclass asks for it, a server section
 * plus managed rows against the server draft. Each row has a toggle and a reset button whose
 * clicks run the setting's setter on its draft, then either rebuild every widget or rerun the
 * stored refresh closures. The drafts live in fields across rebuilds, so edits survive init()
 * running again. Save joins the drafts into one root, hands it to the document and returns to the
 * parent screen.
 */
package dev.dradavio.minecraft.core.client.ui.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.dradavio.minecraft.core.config.ConfigScope;
import dev.dradavio.minecraft.core.config.EnabledConfigSection;
import dev.dradavio.minecraft.core.config.InheritedClientConfigSection;
import dev.dradavio.minecraft.core.config.JsonConfigDocument;
import dev.dradavio.minecraft.core.config.ScopedJsonConfigRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.Util;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Settings screen of a document with a client and a server scope. Edits change drafts; only Save
 * writes them. A row is a button reading "Label: ON", indented by its level, with " *" while it
 * differs from the saved value, then a "Reset" button; locked rows are inactive.
 */
public abstract class ScopedJsonConfigScreen<R extends ScopedJsonConfigRoot<R, S, C>, S extends EnabledConfigSection<S>,
        C extends InheritedClientConfigSection<C>> extends Screen {
    private final JsonConfigDocument<R> document;
    private final Screen parent;
    /** Refreshes every row's text and lock after a change that needs no rebuild. */
    private final List<Runnable> rows = new ArrayList<>();
    /**
     * This draft of the whole root is the one whose client scope is edited. Save writes it, taking
     * the server draft's scope only when that scope is editable.
     */
    private R local;
    /**
     * This draft is the one whose server scope is edited; only its server() part is ever saved or
     * overlaid.
     */
    private R server;

    protected ScopedJsonConfigScreen(JsonConfigDocument<R> document, Screen parent, Component title) {
        super(title);
        this.document = document;
        this.parent = parent;
        // Both drafts are read from the document when the screen opens, not on each init(), so a
        // rebuild keeps unsaved edits.
        local = document.currentLocalValue();
        // On a remote server: the settings it sent; else the local server scope.
        server = document.currentEffectiveValueForClient(false);
    }

    protected abstract Component screenDescription();

    protected abstract Component headerTitleMain();

    protected abstract Component headerTitleSuffix();

    protected abstract boolean headerTitleClickable();

    protected abstract String headerTitleUrl();

    protected abstract int headerTitleLinkColor();

    protected abstract int headerTitleLinkHoverColor();

    /**
     * When this returns false, init() shows no server section and the server draft stays as it was
     * loaded.
     */
    protected abstract boolean hasManagedServerSettingsSections();

    protected abstract void buildCommonConfigLayout(JsonConfigLayout.Builder<R> layout);

    protected abstract void buildManagedServerConfigLayout(JsonConfigLayout.ServerSectionsBuilder<R> layout);

    @Override
    protected void init() {
        // init() runs again on every rebuild, so the refresh list is cleared first; otherwise
        // closures bound to discarded buttons would be kept and run.
        rows.clear();
        Component header = headerTitleMain().copy().append(headerTitleSuffix());
        String url = headerTitleUrl();
        // A plain text title is used when the subclass turns the link off or gives no URL.
        addRenderableWidget(headerTitleClickable() && url != null
                ? new TitleLink(header, url, headerTitleLinkColor(), headerTitleLinkHoverColor())
                : new StringWidget(header));
        line(screenDescription());

        JsonConfigLayout.Builder<R> common = new JsonConfigLayout.Builder<>();
        JsonConfigLayout.Section<R> client = common.section(Component.literal("Client"));
        // The saved value is read from the document on each refresh, so " *" shows while the draft
        // differs from the file. The row rebuilds on change so that visibility predicates reading
        // this switch are tested again.
        addConfigBooleanSetting(client, ConfigEntryKeys.client(document.id(), "enabled"), r -> true, r -> true,
                r -> r.client().enabled(), r -> defaultValue().client().enabled(),
                r -> document.currentLocalValue().client().enabled(),
                (r, value) -> updateLocal(root -> root.withClient(root.client().withEnabled(value))), true, 0);
        // This row sits one level in and is locked while the client switch is off. It also
        // rebuilds, so rows tested against it are laid out again.
        addConfigBooleanSetting(client, ConfigEntryKeys.client(document.id(), "inherit_server_settings"), r -> true,
                r -> r.client().enabled(), r -> r.client().inheritServerSettings(),
                r -> defaultValue().client().inheritServerSettings(),
                r -> document.currentLocalValue().client().inheritServerSettings(),
                (r, value) -> updateLocal(root -> root.withClient(root.client().withInheritServerSettings(value))), true, 1);
        client.done();
        buildCommonConfigLayout(common);
        // Common rows are tested and changed against the local draft.
        show(common, this::localDraft);

        if (hasManagedServerSettingsSections()) {
            JsonConfigLayout.ServerSectionsBuilder<R> managed = new JsonConfigLayout.ServerSectionsBuilder<>();
            JsonConfigLayout.Section<R> scope = managed.section(Component.literal("Server"));
            // The row is locked wherever scopeEditable refuses the server scope, for example in a
            // world on a remote server. Its saved value is the effective server scope without
            // inheritance.
            addConfigBooleanSetting(scope, ConfigEntryKeys.server(document.id(), "enabled"), r -> true,
                    r -> scopeEditable(ConfigScope.SERVER), r -> r.server().enabled(),
                    r -> defaultValue().server().enabled(), r -> savedServerValue().server().enabled(),
                    (r, value) -> updateServer(root -> root.withServer(root.server().withEnabled(value))), true, 0);
            scope.done();
            buildManagedServerConfigLayout(managed);
            // Managed server rows are tested and changed against the server draft.
            show(managed, this::serverDraft);
        }

        addRenderableWidget(new Button(Component.literal("Save"), button -> {
            // A server scope this game does not host is only shown, never written.
            document.save(scopeEditable(ConfigScope.SERVER) ? local.withServer(server.server()) : local);
            onClose();
        }));
        addRenderableWidget(new Button(Component.literal("Cancel"), button -> onClose()));
    }

    private void line(Component text) {
        addRenderableWidget(new StringWidget(text));
    }

    /**
     * Visibility and intro predicates are tested once per build with the draft current at that
     * moment. Only a rebuild, which rows with rebuildOnChange trigger, tests them again.
     */
    private void show(JsonConfigLayout.Builder<R> layout, Supplier<R> draft) {
        for (JsonConfigLayout.Section<R> section : layout.sections) {
            line(section.title);
            if (section.introShown.test(draft.get())) {
                line(section.intro);
            }
            for (JsonConfigLayout.BooleanSetting<R> setting : section.settings) {
                if (setting.visible.test(draft.get())) {
                    row(setting, draft);
                }
            }
        }
    }

    /**
     * The toggle flips the value its current predicate reads from the draft. Reset applies the
     * default predicate evaluated on the same draft, so a default can depend on other draft
     * values.
     */
    private void row(JsonConfigLayout.BooleanSetting<R> setting, Supplier<R> draft) {
        Button toggle = addRenderableWidget(new Button(setting.label,
                button -> change(setting, draft, !setting.current.test(draft.get()))));
        Button reset = addRenderableWidget(new Button(Component.literal("Reset"),
                button -> change(setting, draft, setting.defaultValue.test(draft.get()))));
        toggle.setTooltip(Tooltip.create(setting.tooltip));
        Runnable refresh = () -> {
            R value = draft.get();
            boolean on = setting.current.test(value);
            boolean editable = setting.editable.test(value);
            // For example, a level 1 row that is on while its saved value is off reads "  Label:
            // ON *".
            toggle.setMessage(Component.literal("  ".repeat(setting.hierarchyLevel)).append(setting.label)
                    .append(Component.literal((on ? ": ON" : ": OFF") + (on != setting.savedValue.test(value) ? " *" : ""))));
            toggle.active = editable;
            // Reset is active only while the row is editable and not already at its default.
            reset.active = editable && on != setting.defaultValue.test(value);
        };
        refresh.run();
        // The closure is kept so change() can refresh every row, since one setter may alter what
        // other rows show or lock.
        rows.add(refresh);
    }

    private void change(JsonConfigLayout.BooleanSetting<R> setting, Supplier<R> draft, boolean value) {
        // The setter is given the draft as it is now. The built-in setters ignore it and replace
        // the draft field through updateLocal or updateServer, so the supplier returns the new
        // root to the refreshes that follow.
        setting.setter.accept(draft.get(), value);
        // A rebuild reruns init(), which recreates every widget from the drafts; otherwise only
        // texts and active states change.
        if (setting.rebuildOnChange) {
            rebuildWidgets();
        } else {
            rows.forEach(Runnable::run);
        }
    }

    @Override
    public void onClose() {
        // Both Save and Cancel end here, and drafts not saved are dropped with this screen.
        minecraft.setScreen(parent);
    }

    protected JsonConfigDocument<R> document() {
        return document;
    }

    /** A row whose label and tooltip are the key's translations. */
    protected void addConfigBooleanSetting(JsonConfigLayout.Section<R> section, String key, Predicate<R> visible,
                                           Predicate<R> editable, Predicate<R> current, Predicate<R> defaultValue,
                                           Predicate<R> savedValue, BiConsumer<R, Boolean> setter,
                                           boolean rebuildOnChange, int hierarchyLevel) {
        // The tooltip key is the label key plus ".tooltip"; for example, mod.config.client.enabled
        // takes its tooltip from mod.config.client.enabled.tooltip.
        section.booleanSetting(setting -> setting.visible(visible).label(configEntryText(key))
                .tooltip(configEntryText(key, ".tooltip")).editable(editable).current(current)
                .defaultValue(defaultValue).savedValue(savedValue).setter(setter)
                .rebuildOnChange(rebuildOnChange).hierarchyLevel(hierarchyLevel));
    }

    protected Component configEntryText(String key) {
        return Component.translatable(key);
    }

    protected Component configEntryText(String key, String suffix) {
        return Component.translatable(key + suffix);
    }

    /** The shared text stands for the key's own tooltip, so the mod needs no translation for it. */
    protected Component sharedConfigTooltip(String key, Component sharedText) {
        // The key is not consulted; the shared text is returned as given.
        return sharedText;
    }

    /** The client scope is always this game's; the server scope only in the main menu or when hosted here. */
    protected boolean scopeEditable(ConfigScope scope) {
        return scope == ConfigScope.CLIENT || minecraft.level == null || minecraft.hasSingleplayerServer();
    }

    /** True when the client inherits and the server's scope holds the key's path, so the server's value applies. */
    protected boolean clientSettingInheritedFromServer(String key) {
        if (!serverSettingsAvailable() || !local.client().inheritServerSettings()) {
            return false;
        }
        // The server draft is encoded, so unsaved server edits already count here.
        JsonElement element = document.adapter().encodeServerScope(server);
        // For example, the key mod.config.client.action_bar.enabled loses the prefix
        // "mod.config.client." and walks "action_bar" then "enabled" through the server JSON. A
        // missing key or a non-object along the way yields null, which stays null.
        for (String part : key.substring(ConfigEntryKeys.client(document.id()).length()).split("\\.")) {
            element = element instanceof JsonObject object ? object.get(part) : null;
        }
        return element != null;
    }

    /** As the client uses them: from the integrated server, or from a remote one once it sent them. */
    private boolean serverSettingsAvailable() {
        return minecraft.hasSingleplayerServer() || document.hasRemoteServerConfig();
    }

    /**
     * With server settings available, the value's server scope is swapped for the server draft's
     * and the adapter overlays it onto the client scope; otherwise the value is returned
     * unchanged.
     */
    private R displayed(R value) {
        return serverSettingsAvailable()
                ? document.adapter().inheritOverlappingServerSettings(value.withServer(server.server()))
                : value;
    }

    protected R localDraft() {
        return local;
    }

    protected R displayedClientDraft() {
        return displayed(local);
    }

    protected R displayedSavedClientValue() {
        // The value is read from the document each time rather than from a draft, so it reflects
        // the last save.
        return document.currentEffectiveValueForClient(serverSettingsAvailable());
    }

    /** Inherited only while the draft inherits; a client row of its own resets to the client default. */
    protected R displayedDefaultClientValue() {
        return local.client().inheritServerSettings() ? displayed(defaultValue()) : defaultValue();
    }

    protected R serverDraft() {
        return server;
    }

    protected R savedServerValue() {
        // The server scope comes as loaded from the file or as sent by a remote server, with no
        // inheritance applied; the server switch's " *" compares against it.
        return document.currentEffectiveValueForClient(false);
    }

    protected R defaultValue() {
        return document.defaultValue();
    }

    protected void updateLocal(UnaryOperator<R> change) {
        // Drafts are replaced, not mutated: the change receives the current draft and returns the
        // new one, which the draft suppliers return from then on.
        local = change.apply(local);
    }

    protected void updateServer(UnaryOperator<R> change) {
        server = change.apply(server);
    }

    /** The title as a link, drawn in color, or hoverColor under the pointer. */
    public static final class TitleLink extends Button {
        public final int color;
        public final int hoverColor;

        TitleLink(Component message, String url, int color, int hoverColor) {
            // The URL is captured in the press action, so the link opens whatever the subclass
            // returned when init() ran.
            super(message, button -> Util.getPlatform().openUri(url));
            this.color = color;
            this.hoverColor = hoverColor;
        }
    }
}
