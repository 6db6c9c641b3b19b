// Stand-in for Minecraft's HoverEvent: what hovering over a chat component shows.
package net.minecraft.network.chat;

public class HoverEvent {
    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }

    public final Action<?> action;
    public final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }
}
