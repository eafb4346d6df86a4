// Stand-in for Minecraft's Component: a text, literal or translated from the language file.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The text of the key in assets/<namespace>/lang/en_us.json, or the key itself when there is none. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.translate(key, args));
    }
}
