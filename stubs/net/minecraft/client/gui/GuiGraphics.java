// Stand-in of Minecraft 1.20.1's GuiGraphics, for the stand-in host in stubs/: paints fills, text,
// item icons (small squares) and tooltips into a BufferedImage that can be saved as a PNG, and
// records the text and items drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    // 10 pt monospace draws about 6 px a character, as the Font measures.
    private static final java.awt.Font MONO = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    public final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public PoseStack m_280168_() { return pose; }

    public void save(File file) throws IOException { ImageIO.write(image, "png", file); }

    private Vector3f at(float x, float y) { return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0)); }

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        Vector3f a = at(x0, y0), b = at(x1, y1);
        g.setColor(new Color(argb, true));
        g.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
    }

    /**
     * The shadow flag is ignored and no shadow is drawn, where Minecraft draws one and its
     * returned x counts the shadow pixel.
     */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int[] styled = {-1};
        String s = FormattedCharSequence.text(text, styled);
        texts.add(s);
        Vector3f p = at(x, y);
        float scale = pose.m_85850_().m_252922_().m00();
        int rgb = styled[0] >= 0 ? styled[0] | 0xFF000000 : (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        g.setColor(new Color(rgb, true));
        g.setFont(MONO.deriveFont(10 * scale));
        g.drawString(s, p.x, p.y + 7 * scale);
        return x + font.m_92895_(s);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280649_(font, text.m_7532_(), x, y, color, shadow); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return m_280614_(font, Component.m_237113_(text), x, y, color, shadow); }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        items.add(stack);
        m_280509_(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | stack.m_41720_().toString().hashCode() & 0xFFFFFF);
    }

    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        int w = 0;
        for (FormattedCharSequence l : lines) w = Math.max(w, font.m_92895_(FormattedCharSequence.text(l, null)));
        // One flat fill stands for the tooltip box; Minecraft also draws a gradient border.
        m_280509_(x + 12, y - 12, x + 16 + w, y - 8 + lines.size() * 10, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) m_280649_(font, lines.get(i), x + 14, y - 10 + i * 10, 0xFFFFFFFF, true);
    }
}
