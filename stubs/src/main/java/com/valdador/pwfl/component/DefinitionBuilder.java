// Stand-in for the platform's component definition, filled by a component's @Define method and
// read by the host.
package com.valdador.pwfl.component;

import com.valdador.pwfl.core.type.Types;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public abstract class DefinitionBuilder<B extends DefinitionBuilder<B>> {

    private String id;
    private String name;
    private String description;
    private Category category;
    private final List<Field<B>> fields = new ArrayList<>();

    public B id(String id) {
        this.id = id;
        return self();
    }

    public B name(String name) {
        this.name = name;
        return self();
    }

    public B description(String description) {
        this.description = description;
        return self();
    }

    public B category(Category category) {
        this.category = category;
        return self();
    }

    protected Field<B> field() {
        return new Field<>(self());
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    /**
     * An application parameter or a data chooser mapping.
     */
    @Getter
    public static class Field<B extends DefinitionBuilder<B>> {

        private final B owner;
        private String id;
        private String name;
        private String description;
        private Types type;
        private boolean hidden;

        Field(B owner) {
            this.owner = owner;
        }

        public Field<B> id(String id) {
            this.id = id;
            return this;
        }

        public Field<B> name(String name) {
            this.name = name;
            return this;
        }

        public Field<B> description(String description) {
            this.description = description;
            return this;
        }

        public Field<B> type(Types type) {
            this.type = type;
            return this;
        }

        public Field<B> hidden() {
            this.hidden = true;
            return this;
        }

        public B create() {
            owner.getFields().add(this);
            return owner;
        }
    }
}
