// Stand-in for Minecraft's chat Style: the click and hover events of a component.
package net.minecraft.network.chat;

public class Style {
    public static final Style f_131099_ = new Style(null, null);
    public final ClickEvent clickEvent;
    public final HoverEvent hoverEvent;

    private Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_131142_(ClickEvent event) { return new Style(event, hoverEvent); }
    public Style m_131144_(HoverEvent event) { return new Style(clickEvent, event); }
}
