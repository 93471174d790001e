/*
 * Collects what a settings screen will render. A Builder gathers Sections, each Section gathers
 * BooleanSettings set up through fluent setters, and the screen later walks the builder's sections
 * list to make widgets. A Section joins its builder only when done() is called, so a section built
 * without done() is never shown. The fields are package-private so the screen in this package
 * reads them directly; R is the draft root that the predicates and setters receive.
 */
package dev.dradavio.minecraft.core.client.ui.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;

/**
 * What a settings screen shows, as sections of boolean rows. The predicates are read each time the
 * screen is built, so rows follow the drafts; their argument is the scope's draft.
 */
public final class JsonConfigLayout {
    private JsonConfigLayout() {
    }

    /**
     * Sections are kept in the order their done() calls ran, which is the order the screen shows
     * them in.
     */
    public static class Builder<R> {
        final List<Section<R>> sections = new ArrayList<>();

        public Section<R> section(Component title) {
            return new Section<>(this, title);
        }
    }

    /** The sections of the server scope. */
    public static final class ServerSectionsBuilder<R> extends Builder<R> {
    }

    public static final class Section<R> {
        final Builder<R> owner;
        final Component title;
        final List<BooleanSetting<R>> settings = new ArrayList<>();
        Component intro;
        /**
         * Without intro(), the intro is hidden for every draft, so a null intro text is never
         * drawn.
         */
        Predicate<R> introShown = ignored -> false;

        Section(Builder<R> owner, Component title) {
            this.owner = owner;
            this.title = title;
        }

        public Section<R> intro(Component text, Predicate<R> shownWhen) {
            intro = text;
            introShown = shownWhen;
            return this;
        }

        /**
         * The setup consumer configures the new setting before it is added, so rows appear in the
         * order of these calls.
         */
        public Section<R> booleanSetting(Consumer<BooleanSetting<R>> setup) {
            BooleanSetting<R> setting = new BooleanSetting<>();
            setup.accept(setting);
            settings.add(setting);
            return this;
        }

        public Builder<R> done() {
            owner.sections.add(this);
            return owner;
        }
    }

    /**
     * The current, defaultValue, savedValue and setter members start as null and must be set
     * before the screen builds the row. Visible and editable default to always true,
     * hierarchyLevel to 0 and rebuildOnChange to false.
     */
    public static final class BooleanSetting<R> {
        Predicate<R> visible = ignored -> true;
        Predicate<R> editable = ignored -> true;
        Predicate<R> current;
        Predicate<R> defaultValue;
        Predicate<R> savedValue;
        BiConsumer<R, Boolean> setter;
        Component label;
        Component tooltip;
        /**
         * The screen indents the row's label by two spaces per level.
         */
        int hierarchyLevel;
        boolean rebuildOnChange;

        public BooleanSetting<R> visible(Predicate<R> value) {
            visible = value;
            return this;
        }

        public BooleanSetting<R> label(Component value) {
            label = value;
            return this;
        }

        public BooleanSetting<R> tooltip(Component value) {
            tooltip = value;
            return this;
        }

        public BooleanSetting<R> editable(Predicate<R> value) {
            editable = value;
            return this;
        }

        public BooleanSetting<R> current(Predicate<R> value) {
            current = value;
            return this;
        }

        public BooleanSetting<R> defaultValue(Predicate<R> value) {
            defaultValue = value;
            return this;
        }

        public BooleanSetting<R> savedValue(Predicate<R> value) {
            savedValue = value;
            return this;
        }

        public BooleanSetting<R> setter(BiConsumer<R, Boolean> value) {
            setter = value;
            return this;
        }

        public BooleanSetting<R> hierarchyLevel(int value) {
            hierarchyLevel = value;
            return this;
        }

        public BooleanSetting<R> rebuildOnChange(boolean value) {
            rebuildOnChange = value;
            return this;
        }
    }
}
