/*
 * Builds the in-game settings screen for the dimension notifier config, on top of a base screen
 * that keeps draft, saved and default copies of a client scope and a server scope. The common
 * layout adds one client section for action-bar messages. The managed server layout adds
 * action-bar, broadcast and tab-list sections. Each boolean setting is a bundle of lambdas:
 * current, defaultValue and savedValue read one field through the private accessors, and the
 * setter hands updateLocal or updateServer a function that rebuilds the config tree through one of
 * the with* helpers. Child settings are shown only while their section's enabled flag is true in
 * the draft, and whether they can be edited is decided by serverSectionEditable or
 * clientSectionEditable.
 */
package dev.dradavio.dimensionnotifier.client;

import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfig;
import dev.dradavio.dimensionnotifier.config.DimensionNotifierConfigRoot;
import dev.dradavio.minecraft.core.VersionInfo;
import dev.dradavio.minecraft.core.client.ui.DradavioConfigText;
import dev.dradavio.minecraft.core.client.ui.config.ConfigEntryKeys;
import dev.dradavio.minecraft.core.client.ui.config.JsonConfigLayout;
import dev.dradavio.minecraft.core.client.ui.config.ScopedJsonConfigScreen;
import dev.dradavio.minecraft.core.config.ConfigScope;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The type arguments tie the base screen to the root config record and its server and client
 * parts, which are the types the accessors near the bottom return.
 */
public final class DimensionNotifierConfigScreen extends ScopedJsonConfigScreen<
        DimensionNotifierConfigRoot, DimensionNotifierConfigRoot.Server, DimensionNotifierConfigRoot.Client> {
    /**
     * Translation key read by screenDescription; unlike the literal titles below, this text comes
     * from the language files.
     */
    private static final String MOD_DESCRIPTION_KEY = "modmenu.descriptionTranslation.dimension_notifier";

    /**
     * Passes the static DimensionNotifierConfig.CONFIG to the base screen, together with the
     * caller's parent screen and a fixed, untranslated title.
     */
    public DimensionNotifierConfigScreen(Screen parent) {
        super(DimensionNotifierConfig.CONFIG, parent, Component.literal("Dimension Notifier"));
    }

    @Override
    protected Component screenDescription() {
        return Component.translatable(MOD_DESCRIPTION_KEY);
    }

    @Override
    protected Component headerTitleMain() {
        // The header's main text is the same fixed literal as the constructor title.
        return Component.literal("Dimension Notifier");
    }

    @Override
    protected Component headerTitleSuffix() {
        // The version is looked up by the mod id dimension_notifier and prefixed with a space and
        // "v", so the header reads as the main title followed by " v" plus that version string, in
        // gray.
        return Component.literal(" v" + VersionInfo.version("dimension_notifier")).withStyle(ChatFormatting.GRAY);
    }

    @Override
    protected boolean headerTitleClickable() {
        // Turns the header title into a link whose target is supplied by headerTitleUrl.
        return true;
    }

    @Override
    protected String headerTitleUrl() {
        // The link target is the download URL held by the config document, fetched on every call
        // rather than cached here.
        return document().localDownloadUrl();
    }

    @Override
    protected int headerTitleLinkColor() {
        // Both link colours are opaque white in ARGB, so hovering does not change the title's
        // colour.
        return 0xFFFFFFFF;
    }

    @Override
    protected int headerTitleLinkHoverColor() {
        return 0xFFFFFFFF;
    }

    @Override
    protected boolean hasManagedServerSettingsSections() {
        // Tells the base screen that this screen has managed server sections, which are defined in
        // buildManagedServerConfigLayout.
        return true;
    }

    @Override
    protected void buildCommonConfigLayout(JsonConfigLayout.Builder<DimensionNotifierConfigRoot> layout) {
        // The client section's intro predicate is the constant true, whereas each server section
        // ties its intro to serverSectionEditable.
        var actionBar = layout.section(DradavioConfigText.actionBarSection())
                .intro(Component.translatable("dimension_notifier.config.section.action_bar.description"), ignored -> true);

        // The client enabled toggle goes through the positional helper instead of the builder. Its
        // visibility predicate is always true, and its draft value drives the visible predicates
        // of the three child settings below. Editability is checked per key, so an entry the
        // client inherits from the server is read-only.
        addConfigBooleanSetting(actionBar, clientActionBarOnDimensionChangeKey("enabled"), ignored -> true,
                ignored -> clientSectionEditable(clientActionBarOnDimensionChangeKey("enabled")),
                ignored -> clientConfig().actionBar().onDimensionChange().enabled(),
                ignored -> defaultClient().actionBar().onDimensionChange().enabled(),
                ignored -> savedClient().actionBar().onDimensionChange().enabled(),
                (ignored, value) -> updateLocal(root -> withClientActionBarChange(root, change -> {
                    // Only enabled is replaced. The constructor order is enabled,
                    // includeDimension, includeCoordinates, useShortLabels, and every action-bar
                    // setter in both layouts must keep that order or values land in the wrong
                    // field.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(value, change.includeDimension(),
                            change.includeCoordinates(), change.useShortLabels());
                })), true, 0);

        // Shown only while the client draft's action bar is enabled; hierarchyLevel(1) places it
        // one level under the enabled toggle. The tooltip joins the entry key with shared text
        // that names the action bar as the target.
        actionBar.booleanSetting(setting -> setting.visible(ignored -> clientConfig().actionBar().onDimensionChange().enabled())
                .label(DradavioConfigText.addDimensionLabel())
                .tooltip(sharedConfigTooltip(clientActionBarOnDimensionChangeKey("include_dimension"),
                        DradavioConfigText.addDimensionTooltip(Component.literal("action bar"))))
                .editable(ignored -> clientSectionEditable(clientActionBarOnDimensionChangeKey("include_dimension")))
                .current(ignored -> clientConfig().actionBar().onDimensionChange().includeDimension())
                .defaultValue(ignored -> defaultClient().actionBar().onDimensionChange().includeDimension())
                .savedValue(ignored -> savedClient().actionBar().onDimensionChange().includeDimension())
                .setter((ignored, value) -> updateLocal(root -> withClientActionBarChange(root, change -> {
                    // value fills the second slot, includeDimension; the other three fields are
                    // copied from the current record.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), value,
                            change.includeCoordinates(), change.useShortLabels());
                })))
                .hierarchyLevel(1));

        actionBar.booleanSetting(setting -> setting.visible(ignored -> clientConfig().actionBar().onDimensionChange().enabled())
                .label(DradavioConfigText.addCoordinatesLabel())
                .tooltip(sharedConfigTooltip(clientActionBarOnDimensionChangeKey("include_coordinates"),
                        DradavioConfigText.addArrivalCoordinatesTooltip(Component.literal("action bar"))))
                .editable(ignored -> clientSectionEditable(clientActionBarOnDimensionChangeKey("include_coordinates")))
                .current(ignored -> clientConfig().actionBar().onDimensionChange().includeCoordinates())
                .defaultValue(ignored -> defaultClient().actionBar().onDimensionChange().includeCoordinates())
                .savedValue(ignored -> savedClient().actionBar().onDimensionChange().includeCoordinates())
                .setter((ignored, value) -> updateLocal(root -> withClientActionBarChange(root, change -> {
                    // value fills the third slot, includeCoordinates.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), change.includeDimension(),
                            value, change.useShortLabels());
                })))
                .hierarchyLevel(1));

        // Unlike the two settings above, the label and tooltip both come from this entry key's own
        // text, the tooltip through the ".tooltip" suffix.
        actionBar.booleanSetting(setting -> setting.visible(ignored -> clientConfig().actionBar().onDimensionChange().enabled())
                .label(configEntryText(clientActionBarOnDimensionChangeKey("use_short_labels")))
                .tooltip(configEntryText(clientActionBarOnDimensionChangeKey("use_short_labels"), ".tooltip"))
                .editable(ignored -> clientSectionEditable(clientActionBarOnDimensionChangeKey("use_short_labels")))
                .current(ignored -> clientConfig().actionBar().onDimensionChange().useShortLabels())
                .defaultValue(ignored -> defaultClient().actionBar().onDimensionChange().useShortLabels())
                .savedValue(ignored -> savedClient().actionBar().onDimensionChange().useShortLabels())
                .setter((ignored, value) -> updateLocal(root -> withClientActionBarChange(root, change -> {
                    // value fills the fourth slot, useShortLabels.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), change.includeDimension(),
                            change.includeCoordinates(), value);
                })))
                .hierarchyLevel(1));

        // done() ends this section's chain, so every setting of the section has to be added before
        // it.
        actionBar.done();
    }

    @Override
    protected void buildManagedServerConfigLayout(JsonConfigLayout.ServerSectionsBuilder<DimensionNotifierConfigRoot> layout) {
        // The server action-bar section shares the client section's title and description key but
        // edits the server copy of the config.
        var actionBar = layout.section(DradavioConfigText.actionBarSection())
                .intro(Component.translatable("dimension_notifier.config.section.action_bar.description"),
                        ignored -> serverSectionEditable());

        // The server enabled toggle has no visible predicate, so it stays shown when false.
        // rebuildOnChange(true) asks for a layout rebuild when it flips, so the visible predicates
        // of the children that read this flag are evaluated again.
        actionBar.booleanSetting(setting -> setting.label(configEntryText(serverActionBarOnDimensionChangeKey("enabled")))
                .tooltip(configEntryText(serverActionBarOnDimensionChangeKey("enabled"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().actionBar().onDimensionChange().enabled())
                .defaultValue(ignored -> defaultServer().actionBar().onDimensionChange().enabled())
                .savedValue(ignored -> savedServer().actionBar().onDimensionChange().enabled())
                .setter((ignored, value) -> updateServer(root -> withServerActionBarChange(root, change -> {
                    // Same field order as the client setter, but the change goes through
                    // updateServer rather than updateLocal, so it applies to the server scope.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(value, change.includeDimension(),
                            change.includeCoordinates(), change.useShortLabels());
                })))
                .rebuildOnChange(true));

        // Every server child uses serverSectionEditable, with no per-key inheritance check as on
        // the client side.
        actionBar.booleanSetting(setting -> setting.visible(ignored -> serverConfig().actionBar().onDimensionChange().enabled())
                .label(DradavioConfigText.addDimensionLabel())
                .tooltip(sharedConfigTooltip(serverActionBarOnDimensionChangeKey("include_dimension"),
                        DradavioConfigText.addDimensionTooltip(Component.literal("action bar"))))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().actionBar().onDimensionChange().includeDimension())
                .defaultValue(ignored -> defaultServer().actionBar().onDimensionChange().includeDimension())
                .savedValue(ignored -> savedServer().actionBar().onDimensionChange().includeDimension())
                .setter((ignored, value) -> updateServer(root -> withServerActionBarChange(root, change -> {
                    // value fills the includeDimension slot, second in the record.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), value,
                            change.includeCoordinates(), change.useShortLabels());
                })))
                .hierarchyLevel(1));

        actionBar.booleanSetting(setting -> setting.visible(ignored -> serverConfig().actionBar().onDimensionChange().enabled())
                .label(DradavioConfigText.addCoordinatesLabel())
                .tooltip(sharedConfigTooltip(serverActionBarOnDimensionChangeKey("include_coordinates"),
                        DradavioConfigText.addArrivalCoordinatesTooltip(Component.literal("action bar"))))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().actionBar().onDimensionChange().includeCoordinates())
                .defaultValue(ignored -> defaultServer().actionBar().onDimensionChange().includeCoordinates())
                .savedValue(ignored -> savedServer().actionBar().onDimensionChange().includeCoordinates())
                .setter((ignored, value) -> updateServer(root -> withServerActionBarChange(root, change -> {
                    // value fills the includeCoordinates slot, third in the record.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), change.includeDimension(),
                            value, change.useShortLabels());
                })))
                .hierarchyLevel(1));

        actionBar.booleanSetting(setting -> setting.visible(ignored -> serverConfig().actionBar().onDimensionChange().enabled())
                .label(configEntryText(serverActionBarOnDimensionChangeKey("use_short_labels")))
                .tooltip(configEntryText(serverActionBarOnDimensionChangeKey("use_short_labels"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().actionBar().onDimensionChange().useShortLabels())
                .defaultValue(ignored -> defaultServer().actionBar().onDimensionChange().useShortLabels())
                .savedValue(ignored -> savedServer().actionBar().onDimensionChange().useShortLabels())
                .setter((ignored, value) -> updateServer(root -> withServerActionBarChange(root, change -> {
                    // value fills the useShortLabels slot, last in the record.
                    return new DimensionNotifierConfigRoot.ActionBarOnDimensionChange(change.enabled(), change.includeDimension(),
                            change.includeCoordinates(), value);
                })))
                .hierarchyLevel(1));

        actionBar.done();

        // The broadcast record has no includeDimension field; its order is enabled,
        // includeCoordinates, useShortLabels, sendToTriggeringPlayer.
        var broadcasts = layout.section(DradavioConfigText.broadcastsSection())
                .intro(Component.translatable("dimension_notifier.config.section.broadcasts.description"),
                        ignored -> serverSectionEditable());

        // Like the action-bar toggle, this one rebuilds the layout on change, so the three
        // broadcast children appear or hide with it.
        broadcasts.booleanSetting(setting -> setting.label(configEntryText(serverBroadcastsOnDimensionChangeKey("enabled")))
                .tooltip(configEntryText(serverBroadcastsOnDimensionChangeKey("enabled"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().broadcasts().onDimensionChange().enabled())
                .defaultValue(ignored -> defaultServer().broadcasts().onDimensionChange().enabled())
                .savedValue(ignored -> savedServer().broadcasts().onDimensionChange().enabled())
                .setter((ignored, value) -> updateServer(root -> withServerBroadcastChange(root, change -> {
                    // Only enabled is replaced; the other three fields are copied in constructor
                    // order.
                    return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(value, change.includeCoordinates(),
                            change.useShortLabels(), change.sendToTriggeringPlayer());
                })))
                .rebuildOnChange(true));

        // Reuses the shared coordinates label and tooltip text from the action-bar entries, with
        // the target named as broadcast.
        broadcasts.booleanSetting(setting -> setting.visible(ignored -> serverConfig().broadcasts().onDimensionChange().enabled())
                .label(DradavioConfigText.addCoordinatesLabel())
                .tooltip(sharedConfigTooltip(serverBroadcastsOnDimensionChangeKey("include_coordinates"),
                        DradavioConfigText.addArrivalCoordinatesTooltip(Component.literal("broadcast"))))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().broadcasts().onDimensionChange().includeCoordinates())
                .defaultValue(ignored -> defaultServer().broadcasts().onDimensionChange().includeCoordinates())
                .savedValue(ignored -> savedServer().broadcasts().onDimensionChange().includeCoordinates())
                .setter((ignored, value) -> updateServer(root -> withServerBroadcastChange(root, change -> {
                    // value fills the includeCoordinates slot, second in this record.
                    return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(change.enabled(), value,
                            change.useShortLabels(), change.sendToTriggeringPlayer());
                })))
                .hierarchyLevel(1));

        broadcasts.booleanSetting(setting -> setting.visible(ignored -> serverConfig().broadcasts().onDimensionChange().enabled())
                .label(configEntryText(serverBroadcastsOnDimensionChangeKey("use_short_labels")))
                .tooltip(configEntryText(serverBroadcastsOnDimensionChangeKey("use_short_labels"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().broadcasts().onDimensionChange().useShortLabels())
                .defaultValue(ignored -> defaultServer().broadcasts().onDimensionChange().useShortLabels())
                .savedValue(ignored -> savedServer().broadcasts().onDimensionChange().useShortLabels())
                .setter((ignored, value) -> updateServer(root -> withServerBroadcastChange(root, change -> {
                    // value fills the useShortLabels slot, third in this record.
                    return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(change.enabled(), change.includeCoordinates(),
                            value, change.sendToTriggeringPlayer());
                })))
                .hierarchyLevel(1));

        // sendToTriggeringPlayer has no shared text, so its label and tooltip both come from its
        // entry key.
        broadcasts.booleanSetting(setting -> setting.visible(ignored -> serverConfig().broadcasts().onDimensionChange().enabled())
                .label(configEntryText(serverBroadcastsOnDimensionChangeKey("send_to_triggering_player")))
                .tooltip(configEntryText(serverBroadcastsOnDimensionChangeKey("send_to_triggering_player"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().broadcasts().onDimensionChange().sendToTriggeringPlayer())
                .defaultValue(ignored -> defaultServer().broadcasts().onDimensionChange().sendToTriggeringPlayer())
                .savedValue(ignored -> savedServer().broadcasts().onDimensionChange().sendToTriggeringPlayer())
                .setter((ignored, value) -> updateServer(root -> withServerBroadcastChange(root, change -> {
                    // value fills the last slot, sendToTriggeringPlayer.
                    return new DimensionNotifierConfigRoot.BroadcastsOnDimensionChange(change.enabled(), change.includeCoordinates(),
                            change.useShortLabels(), value);
                })))
                .hierarchyLevel(1));

        broadcasts.done();

        // The section title comes from a mod-specific translation key rather than from
        // DradavioConfigText.
        var tabList = layout.section(Component.translatable("dimension_notifier.config.section.tab_list"))
                .intro(Component.translatable("dimension_notifier.config.section.tab_list.description"),
                        ignored -> serverSectionEditable());

        // Master toggle for tab-list labels. It rebuilds on change and controls the visibility of
        // the three label options below.
        tabList.booleanSetting(setting -> setting.label(configEntryText(serverTabListDimensionLabelsKey("enabled")))
                .tooltip(configEntryText(serverTabListDimensionLabelsKey("enabled"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().tabList().dimensionLabels().enabled())
                .defaultValue(ignored -> defaultServer().tabList().dimensionLabels().enabled())
                .savedValue(ignored -> savedServer().tabList().dimensionLabels().enabled())
                .setter((ignored, value) -> updateServer(root -> withServerDimensionLabels(root, labels -> {
                    // DimensionLabels order is enabled, useShortLabels, addSpaceBefore,
                    // addSpaceAfter; only enabled is replaced here.
                    return new DimensionNotifierConfigRoot.DimensionLabels(value, labels.useShortLabels(),
                            labels.addSpaceBefore(), labels.addSpaceAfter());
                })))
                .rebuildOnChange(true));

        tabList.booleanSetting(setting -> setting.visible(ignored -> serverConfig().tabList().dimensionLabels().enabled())
                .label(configEntryText(serverTabListDimensionLabelsKey("use_short_labels")))
                .tooltip(configEntryText(serverTabListDimensionLabelsKey("use_short_labels"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().tabList().dimensionLabels().useShortLabels())
                .defaultValue(ignored -> defaultServer().tabList().dimensionLabels().useShortLabels())
                .savedValue(ignored -> savedServer().tabList().dimensionLabels().useShortLabels())
                .setter((ignored, value) -> updateServer(root -> withServerDimensionLabels(root, labels -> {
                    // value fills the useShortLabels slot, second in the record.
                    return new DimensionNotifierConfigRoot.DimensionLabels(labels.enabled(), value, labels.addSpaceBefore(),
                            labels.addSpaceAfter());
                })))
                .hierarchyLevel(1));

        // addSpaceBefore and addSpaceAfter are independent flags; each setter replaces only its
        // own slot.
        tabList.booleanSetting(setting -> setting.visible(ignored -> serverConfig().tabList().dimensionLabels().enabled())
                .label(configEntryText(serverTabListDimensionLabelsKey("add_space_before")))
                .tooltip(configEntryText(serverTabListDimensionLabelsKey("add_space_before"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().tabList().dimensionLabels().addSpaceBefore())
                .defaultValue(ignored -> defaultServer().tabList().dimensionLabels().addSpaceBefore())
                .savedValue(ignored -> savedServer().tabList().dimensionLabels().addSpaceBefore())
                .setter((ignored, value) -> updateServer(root -> withServerDimensionLabels(root, labels -> {
                    // value fills the addSpaceBefore slot, third in the record.
                    return new DimensionNotifierConfigRoot.DimensionLabels(labels.enabled(), labels.useShortLabels(), value,
                            labels.addSpaceAfter());
                })))
                .hierarchyLevel(1));

        tabList.booleanSetting(setting -> setting.visible(ignored -> serverConfig().tabList().dimensionLabels().enabled())
                .label(configEntryText(serverTabListDimensionLabelsKey("add_space_after")))
                .tooltip(configEntryText(serverTabListDimensionLabelsKey("add_space_after"), ".tooltip"))
                .editable(ignored -> serverSectionEditable())
                .current(ignored -> serverConfig().tabList().dimensionLabels().addSpaceAfter())
                .defaultValue(ignored -> defaultServer().tabList().dimensionLabels().addSpaceAfter())
                .savedValue(ignored -> savedServer().tabList().dimensionLabels().addSpaceAfter())
                .setter((ignored, value) -> updateServer(root -> withServerDimensionLabels(root, labels -> {
                    // value fills the addSpaceAfter slot, last in the record.
                    return new DimensionNotifierConfigRoot.DimensionLabels(labels.enabled(), labels.useShortLabels(),
                            labels.addSpaceBefore(), value);
                })))
                .hierarchyLevel(1));

        tabList.done();
    }

    /**
     * Client values come from the displayed draft. The saved and default accessors below also use
     * the displayed variants, so current, default and saved are all read from the same view.
     */
    private DimensionNotifierConfigRoot.Client clientConfig() {
        return displayedClientDraft().client();
    }

    private DimensionNotifierConfigRoot.Client savedClient() {
        return displayedSavedClientValue().client();
    }

    private DimensionNotifierConfigRoot.Client defaultClient() {
        return displayedDefaultClientValue().client();
    }

    /**
     * Server values are read from the server draft, the saved server value and the default value,
     * each through its server() part.
     */
    private DimensionNotifierConfigRoot.Server serverConfig() {
        return serverDraft().server();
    }

    private DimensionNotifierConfigRoot.Server savedServer() {
        return savedServerValue().server();
    }

    private DimensionNotifierConfigRoot.Server defaultServer() {
        return defaultValue().server();
    }

    /**
     * Server settings are editable only when the server scope is editable and the draft's
     * server-wide enabled flag is true. With that flag false, every server setting and intro is
     * locked, including each section's own enabled toggle.
     */
    private boolean serverSectionEditable() {
        return scopeEditable(ConfigScope.SERVER) && serverConfig().enabled();
    }

    /**
     * A client setting needs three things to be editable: an editable client scope, the client
     * enabled flag set in the local draft, and the given key not inherited from the server. This
     * reads localDraft, not displayedClientDraft. For example, an inherited include_dimension key
     * stays read-only even while the client is enabled.
     */
    private boolean clientSectionEditable(String rawPropertyKey) {
        return scopeEditable(ConfigScope.CLIENT)
                && localDraft().client().enabled()
                && !clientSettingInheritedFromServer(rawPropertyKey);
    }

    /**
     * Keys combine the mod id, the section path and the setting name. ConfigEntryKeys.client and
     * ConfigEntryKeys.server keep the same path apart per scope, so use_short_labels under the
     * action bar has one key for each scope.
     */
    private static String clientActionBarOnDimensionChangeKey(String setting) {
        return ConfigEntryKeys.client("dimension_notifier", "action_bar", "on_dimension_change", setting);
    }

    private static String serverActionBarOnDimensionChangeKey(String setting) {
        return ConfigEntryKeys.server("dimension_notifier", "action_bar", "on_dimension_change", setting);
    }

    private static String serverBroadcastsOnDimensionChangeKey(String setting) {
        return ConfigEntryKeys.server("dimension_notifier", "broadcasts", "on_dimension_change", setting);
    }

    private static String serverTabListDimensionLabelsKey(String setting) {
        return ConfigEntryKeys.server("dimension_notifier", "tab_list", "dimension_labels", setting);
    }

    /**
     * Copies enabled and inheritServerSettings, applies change to the current action-bar record
     * and wraps the result in a new ActionBar. root.withClient then returns the updated root,
     * which the setter hands back to updateLocal.
     */
    private static DimensionNotifierConfigRoot withClientActionBarChange(DimensionNotifierConfigRoot root,
                                                                         UnaryOperator<DimensionNotifierConfigRoot.ActionBarOnDimensionChange> change) {
        DimensionNotifierConfigRoot.Client current = root.client();
        return root.withClient(new DimensionNotifierConfigRoot.Client(
                current.enabled(),
                current.inheritServerSettings(),
                new DimensionNotifierConfigRoot.ActionBar(change.apply(current.actionBar().onDimensionChange()))
        ));
    }

    /**
     * Rebuilds Server with only the action bar replaced and carries over enabled, broadcasts and
     * tabList. A new Server field would have to be threaded through all three server helpers.
     */
    private static DimensionNotifierConfigRoot withServerActionBarChange(DimensionNotifierConfigRoot root,
                                                                         UnaryOperator<DimensionNotifierConfigRoot.ActionBarOnDimensionChange> change) {
        DimensionNotifierConfigRoot.Server current = root.server();
        return root.withServer(new DimensionNotifierConfigRoot.Server(
                current.enabled(),
                new DimensionNotifierConfigRoot.ActionBar(change.apply(current.actionBar().onDimensionChange())),
                current.broadcasts(),
                current.tabList()
        ));
    }

    /**
     * Same pattern as the action-bar helper, replacing only broadcasts; the Broadcasts wrapper
     * takes just the onDimensionChange record.
     */
    private static DimensionNotifierConfigRoot withServerBroadcastChange(DimensionNotifierConfigRoot root,
                                                                         UnaryOperator<DimensionNotifierConfigRoot.BroadcastsOnDimensionChange> change) {
        DimensionNotifierConfigRoot.Server current = root.server();
        return root.withServer(new DimensionNotifierConfigRoot.Server(
                current.enabled(),
                current.actionBar(),
                new DimensionNotifierConfigRoot.Broadcasts(change.apply(current.broadcasts().onDimensionChange())),
                current.tabList()
        ));
    }

    /**
     * Same pattern for the tab list; the TabList wrapper takes just the dimensionLabels record.
     */
    private static DimensionNotifierConfigRoot withServerDimensionLabels(DimensionNotifierConfigRoot root,
                                                                        UnaryOperator<DimensionNotifierConfigRoot.DimensionLabels> change) {
        DimensionNotifierConfigRoot.Server current = root.server();
        return root.withServer(new DimensionNotifierConfigRoot.Server(
                current.enabled(),
                current.actionBar(),
                current.broadcasts(),
                new DimensionNotifierConfigRoot.TabList(change.apply(current.tabList().dimensionLabels()))
        ));
    }
}
