// Stand-in for Minecraft's chat Component: literal text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class Component {
    private final String text;
    public Style style = Style.f_131099_;
    public final List<Component> siblings = new ArrayList<>();

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }

    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Replaces the style outright; Minecraft's keeps old fields the new style leaves unset.
     */
    public Component m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public String getString() {
        StringBuilder all = new StringBuilder(text);
        siblings.forEach(sibling -> all.append(sibling.getString()));
        return all.toString();
    }
}
