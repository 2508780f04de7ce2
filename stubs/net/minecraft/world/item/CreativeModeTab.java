// Stand-in of Minecraft 1.20.1's CreativeModeTab, for the stand-in host in stubs/.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) { title = b.title; generator = b.generator; }

    public static Builder builder() { return new Builder(); }

    /** The stacks the tab shows, in order. */
    public List<ItemStack> m_261235_() {
        List<ItemStack> out = new ArrayList<>();
        // The generator runs on each call with null parameters, and duplicates are kept, unlike
        // Minecraft, which builds the list once and throws on duplicates.
        generator.m_257865_(null, item -> out.add(new ItemStack(item)));
        return out;
    }

    public interface Output { void m_246326_(ItemLike item); }

    public interface ItemDisplayParameters {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output out); }

    public static final class Builder {
        Component title;
        DisplayItemsGenerator generator;

        public Builder m_257941_(Component c) { title = c; return this; }
        /**
         * The icon is dropped here, while Minecraft keeps it for the tab.
         */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
