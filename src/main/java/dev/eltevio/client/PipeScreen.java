package dev.eltevio.client;

import dev.eltevio.ElteVio;
import dev.eltevio.net.ConfigPacket;
import dev.eltevio.net.Net;
import dev.eltevio.pipe.PipeBlockEntity;
import dev.eltevio.pipe.PipeMenu;
import dev.eltevio.pipe.SideConfig;
import dev.eltevio.pipe.Tier;
import dev.eltevio.pipe.UpgradeItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** The per-side config screen: a row of carries tabs, the modes, the mode's description, the upgrade socket and buttons, then the inventory. */
public class PipeScreen extends AbstractContainerScreen<PipeMenu> {

    private static final int TABS_Y = 19;
    private static final int TAB_H = 31;
    private static final int MODES_Y = 56;

    private static final int MODE_H = 18;
    /** Where the mode's wording goes, between the modes and the buttons. */
    private static final int DESC_Y = 80;

    /** The row with the upgrade socket and the three buttons. */
    private static final int ROW_Y = 104;

    private static final int BTN = 18;

    // the panel's fill
    private static final int PANEL = 0xFF33393D;
    // tile fill, hovered fill and tile edge
    private static final int CELL = 0xFF272D31;
    private static final int CELL_HI = 0xFF3B4449;
    private static final int EDGE = 0xFF1A1F22;
    // brass accent
    private static final int BRASS = 0xFFC48A48;
    /** Main and muted text colors. */
    private static final int TEXT = 0xFFE4E9EC;
    private static final int MUTED = 0xFFA9B2B7;

    /** The carries types shown as tabs, in order. */
    private final SideConfig.Carries[] carries = SideConfig.shownCarries();
    private final ItemStack[] icons;

    public PipeScreen(PipeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = PipeMenu.WIDTH;
        this.f_97727_ = PipeMenu.HEIGHT;
        // the inventory label sits 11 above the player rows, from PipeMenu
        this.f_97730_ = PipeMenu.INV_X;
        this.f_97731_ = PipeMenu.invY() - 11;
        this.icons = new ItemStack[carries.length];
        // Icons are built once, so the registry lookup for CHEMICAL does not run every frame.
        for (int i = 0; i < carries.length; i++) icons[i] = icon(carries[i]);
    }

    /** The tab icon for each carries type. */
    private static ItemStack icon(SideConfig.Carries c) {
        return switch (c) {
            case UNIVERSAL -> new ItemStack(ElteVio.PIPE_ITEM.get());
            case ITEM -> new ItemStack(Items.f_42009_);
            case FLUID -> new ItemStack(Items.f_42447_);
            case ENERGY -> new ItemStack(Items.f_42451_);
            // Mekanism's chemical tank when present; a fallback item otherwise
            case CHEMICAL -> {
                Item tank = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mekanism", "basic_chemical_tank"));
                // Checked against both null and f_41852_, so an absent tank item falls back either
                // way.
                yield new ItemStack(tank == null || tank == Items.f_41852_ ? Items.f_42590_ : tank);
            }
        };
    }

    private SideConfig cfg() {
        PipeBlockEntity be = f_97732_.pipe(f_96541_.f_91074_);
        // Without a pipe, a default SideConfig keeps rendering and clicks from hitting null.
        return be == null ? new SideConfig() : be.side(f_97732_.side);
    }

    /** The opaque nozzle color for a carries type, with a default when it has no kind; used for the selected tab's band and the selected mode. */
    private static int color(SideConfig.Carries c) {
        // The alpha byte is forced opaque so NozzleColors only has to supply RGB.
        return 0xFF000000 | (c.kind == null ? 0xC9924F : NozzleColors.of(c.kind));
    }

    // --- layout geometry: carries tabs in a row (fill the width), then the three modes -------------------------------

    private int tabW() { return (180 - 3 * (carries.length - 1)) / carries.length; }

    private int tabX(int i) {
        int w = tabW();
        // Integer division in tabW can leave spare pixels, which this centers. With five tabs: w =
        // 168 / 5 = 33, total = 165 + 12 = 177, offset (180 - 177) / 2 = 1.
        int total = carries.length * w + 3 * (carries.length - 1);
        return f_97735_ + 8 + (180 - total) / 2 + i * (w + 3);
    }

    /** The three mode tiles, 58 wide with a 3 px gap. */
    private int modeX(int i) { return f_97735_ + 8 + i * 61; }

    /** x of the i-th button (0 redstone, 1 order, 2 disconnect), aligned to the panel's right edge. */
    private int btnX(int i) {
        // With f_97726_ at 196 the buttons start at +128, +148 and +168, so the last one ends 10
        // px in from the right.
        return f_97735_ + f_97726_ - 10 - (3 - i) * (BTN + 2) + 2;
    }

    // --- input ------------------------------------------------------------------------------------------------------

    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button == 0) {
            SideConfig c = cfg();
            for (int i = 0; i < carries.length; i++) {
                if (in(mx, my, tabX(i), f_97736_ + TABS_Y, tabW(), TAB_H)) {
                    // The local config changes at once so the next frame shows the choice. When no
                    // pipe is found, cfg() returns a throwaway SideConfig and only the packet
                    // carries the change.
                    c.carries = carries[i];
                    // Sends the Carries ordinal rather than the tab index, since the shown tabs
                    // need not cover every Carries value.
                    return send(ConfigPacket.CARRIES, carries[i].ordinal());
                }
            }
            for (int i = 0; i < 3; i++) {
                if (in(mx, my, modeX(i), f_97736_ + MODES_Y, 58, MODE_H)) {
                    // The tile index is taken as the Mode ordinal both here and in the packet, so
                    // the first three Mode constants in declaration order are the ones shown.
                    c.mode = SideConfig.Mode.values()[i];
                    return send(ConfigPacket.MODE, i);
                }
            }
            // the three buttons: redstone, ordering, disconnect
            if (in(mx, my, btnX(0), f_97736_ + ROW_Y, BTN, BTN)) return send(ConfigPacket.REDSTONE, 0);
            // Unlike tabs and modes, these buttons change nothing locally before sending; their
            // icons follow whatever cfg() reports afterwards.
            if (in(mx, my, btnX(1), f_97736_ + ROW_Y, BTN, BTN)) return send(ConfigPacket.DISTRIBUTION, 0);
            if (in(mx, my, btnX(2), f_97736_ + ROW_Y, BTN, BTN)) return send(ConfigPacket.DISCONNECT, 0);
        }
        // Other mouse buttons and clicks outside the controls reach the slots through the
        // superclass.
        return super.m_6375_(mx, my, button);
    }

    private boolean send(int field, int value) {
        Net.CHANNEL.sendToServer(new ConfigPacket(field, value));
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        return true;
    }

    // --- rendering --------------------------------------------------------------------------------------------------

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        // the frame up front, so it lands under every tile and on every edge
        int l = f_97735_, t = f_97736_, w = f_97726_, h = f_97727_;
        // layered rims and four corner studs
        g.m_280509_(l, t, l + w, t + h, 0xFF2A1A0E);
        // Each rim is inset one more pixel and painted over the previous one, so outer colors show
        // only at the edges.
        g.m_280509_(l + 1, t + 1, l + w - 1, t + h - 1, 0xFFB07A3E);
        g.m_280509_(l + 2, t + 2, l + w - 2, t + h - 2, 0xFF7A4E26);
        g.m_280509_(l + 3, t + 3, l + w - 3, t + h - 3, PANEL);
        // The 2x2 studs sit 5 px in from each edge: w - 7 plus 2 ends 5 short.
        for (int cx : new int[]{l + 5, l + w - 7}) {
            for (int cy : new int[]{t + 5, t + h - 7}) {
                g.m_280509_(cx, cy, cx + 2, cy + 2, 0xFFD9A35E);
            }
        }

        SideConfig c = cfg();

        // the carries row: the selected tab gets a band in its nozzle color
        for (int i = 0; i < carries.length; i++) {
            int tx = tabX(i), ty = f_97736_ + TABS_Y, tw = tabW();
            boolean sel = c.carries == carries[i];
            boolean hover = in(mx, my, tx, ty, tw, TAB_H);
            // the tile: edge, fill, and a color band on the selected one
            g.m_280509_(tx, ty, tx + tw, ty + TAB_H, sel ? 0xFF6E5235 : EDGE);
            g.m_280509_(tx + 1, ty + 1, tx + tw - 1, ty + TAB_H - 1, sel ? 0xFF48525A : hover ? CELL_HI : CELL);
            if (sel) g.m_280509_(tx + 1, ty + 1, tx + tw - 1, ty + 3, color(carries[i]));
            g.m_280480_(icons[i], tx + (tw - 16) / 2, ty + 4);
            Component label = Component.m_237115_("screen.eltevio.carries." + carries[i].name().toLowerCase());
            small(g, label, tx + tw / 2f, ty + 22, tw - 4, sel ? TEXT : MUTED);
        }

        // the three modes: the carries' color when selected (gray for OFF), a dark tile otherwise
        SideConfig.Mode[] modes = SideConfig.Mode.values();
        for (int i = 0; i < 3; i++) {
            int tx = modeX(i), ty = f_97736_ + MODES_Y;
            boolean sel = c.mode == modes[i];
            boolean hover = in(mx, my, tx, ty, 58, MODE_H);
            int fill = sel ? (modes[i] == SideConfig.Mode.OFF ? 0xFF5A6268 : color(c.carries)) : hover ? CELL_HI : CELL;
            g.m_280509_(tx, ty, tx + 58, ty + MODE_H, sel ? 0xFF15191B : EDGE);
            g.m_280509_(tx + 1, ty + 1, tx + 58 - 1, ty + MODE_H - 1, fill);
            // a light line across the top of the selected one
            if (sel) g.m_280509_(tx + 1, ty + 1, tx + 58 - 1, ty + 2, 0x50FFFFFF);
            Component label = Component.m_237115_("screen.eltevio.mode." + modes[i].name().toLowerCase());
            int ltw = f_96547_.m_92852_(label);
            g.m_280614_(f_96547_, label, tx + (58 - ltw) / 2, ty + 5, sel ? 0xFF1B1F22 : TEXT, false);
        }

        // the upgrade socket, then one button per control
        slot(g, f_97735_ + PipeMenu.UPGRADE_X, f_97736_ + ROW_Y + 2);
        // Rebuilt every frame so the icons follow the current redstone and ordering state.
        ItemStack[] bicon = {
            new ItemStack(c.redstone == SideConfig.Redstone.ALWAYS ? Items.f_42451_
                : c.redstone == SideConfig.Redstone.WITH_SIGNAL ? Items.f_41978_ : Items.f_41966_),
            new ItemStack(c.distribution == SideConfig.Distribution.NEAREST ? Items.f_42522_ : Items.f_42524_),
            new ItemStack(Items.f_42127_),
        };
        for (int i = 0; i < 3; i++) {
            int bx = btnX(i), by = f_97736_ + ROW_Y;
            boolean hover = in(mx, my, bx, by, BTN, BTN);
            g.m_280509_(bx, by, bx + BTN, by + BTN, EDGE);
            g.m_280509_(bx + 1, by + 1, bx + BTN - 1, by + BTN - 1, hover ? CELL_HI : CELL);
            g.m_280480_(bicon[i], bx + 1, by + 1);
        }

        // a hairline above the inventory
        int inv = f_97736_ + PipeMenu.invY();
        g.m_280509_(f_97735_ + 8, inv - 15, f_97735_ + f_97726_ - 8, inv - 14, 0x40FFFFFF);

        // the player inventory slots
        for (int r = 0; r < 3; r++)
            for (int col = 0; col < 9; col++) slot(g, f_97735_ + PipeMenu.INV_X + col * 18, inv + r * 18);
        // The bottom row sits at 58, 4 px below the three 18 px rows.
        for (int col = 0; col < 9; col++) slot(g, f_97735_ + PipeMenu.INV_X + col * 18, inv + 58);
    }

    /** Draws {@code text} centered on {@code cx}, at most at 0.75 scale and shrunk further so it fits {@code maxW}. */
    private void small(GuiGraphics g, Component text, float cx, float y, int maxW, int color) {
        int w = f_96547_.m_92852_(text);
        // The floor of 1 avoids dividing by zero on empty text. Example: w = 60, maxW = 29 gives s
        // ≈ 0.48.
        float s = Math.min(0.75f, (float) maxW / Math.max(1, w));
        g.m_280168_().m_85836_();
        // Moves left by half the scaled width so the text centers on cx.
        g.m_280168_().m_252880_(cx - w * s / 2f, y, 0);
        g.m_280168_().m_85841_(s, s, 1f);
        g.m_280614_(f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    /** One slot: a dark square in a dark border, with a lighter rim on the bottom and right. */
    private static void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF1C2124);
        // Painted in order: the outer border, then a lighter square, then the inner fill one pixel
        // smaller, leaving the rim only on the bottom and right.
        g.m_280509_(x, y, x + 17, y + 17, 0xFF5E676C);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF262C30);
    }

    private Component noun(SideConfig.Carries c) {
        return Component.m_237115_("screen.eltevio.noun." + c.name().toLowerCase());
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        SideConfig c = cfg();
        // the name of the block on this side
        MutableComponent machine = f_96541_.f_91073_.m_8055_(f_97732_.pos.m_121945_(f_97732_.side)).m_60734_()
            .m_49954_();
        drawTitle(g, Component.m_237110_("screen.eltevio.title",
            Component.m_237115_("screen.eltevio.side." + f_97732_.side.m_7912_()), machine));
        // items and fluids take the plural key, the rest the singular
        String suffix = c.carries == SideConfig.Carries.ITEM || c.carries == SideConfig.Carries.FLUID ? "them" : "it";
        String key = "screen.eltevio.desc." + c.mode.name().toLowerCase();
        // OFF's key takes only the block name; the other modes also take the carried noun.
        drawDescription(g, c.mode == SideConfig.Mode.OFF
            ? Component.m_237110_(key, machine)
            : Component.m_237110_(key + "." + suffix, noun(c.carries), machine));
        // the upgrade on this side sets the rates
        PipeBlockEntity be = f_97732_.pipe(f_96541_.f_91074_);
        // Without a pipe the rates shown are those of Tier.NONE.
        Tier tier = be == null ? Tier.NONE : be.tier(f_97732_.side);
        List<Component> tips = UpgradeItem.stats(tier);
        // the rate for what this side carries
        Component rate = switch (c.carries) {
            case UNIVERSAL -> Component.m_237115_("screen.eltevio.rates_hint");
            // Assumes stats(tier) lists the upgrade name first, then the item, fluid and energy
            // rates.
            case ITEM -> tips.get(1);
            case FLUID -> tips.get(2);
            case ENERGY -> tips.get(3);
            // Chemical rate is shown from the tier's fluid rate.
            case CHEMICAL -> Component.m_237110_("tooltip.eltevio.gas", UpgradeItem.num(tier.fluid()));
        };
        // the upgrade's name line, then the rate, between the socket and the buttons
        Component up = tips.get(0);
        // Positions here are used without f_97735_/f_97736_, so btnX(0) has f_97735_ subtracted to
        // match. With f_97726_ at 196 this gives 128 - 4 = 124, a span of 93.
        int upX0 = 31, upX1 = btnX(0) - f_97735_ - 4;
        // small() centers on its x, so passing upX0 plus half the scaled width leaves the text
        // left-aligned at upX0. The scaled width is min(span, width * 0.75), the same scale
        // small() picks.
        small(g, up, upX0 + Math.min(upX1 - upX0, f_96547_.m_92852_(up) * 0.75f) / 2f, ROW_Y + 3, upX1 - upX0, TEXT);
        small(g, rate, upX0 + Math.min(upX1 - upX0, f_96547_.m_92852_(rate) * 0.75f) / 2f, ROW_Y + 11, upX1 - upX0, MUTED);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFFB9C1C5, false);
    }

    /** The title, left-aligned in the top band: it shrinks down to 0.7 scale before it is cut with an ellipsis. */
    private void drawTitle(GuiGraphics g, Component text) {
        int maxW = f_97726_ - 22;
        int full = f_96547_.m_92852_(text);
        // Shrinks only down to 0.7, so clipping only happens past about 174 / 0.7 ≈ 248 units of
        // width.
        float s = full <= maxW ? 1f : Math.max(0.7f, (float) maxW / full);
        String clip = text.getString();
        if (full * s > maxW) {
            // The cut width is in unscaled units (maxW / s) and leaves room for the ellipsis.
            clip = f_96547_.m_92834_(clip, (int) (maxW / s) - f_96547_.m_92895_("...")).trim() + "...";
        }
        g.m_280168_().m_85836_();
        // Shifts down by half the height lost to scaling (8 * (1 - s) / 2), keeping the title
        // vertically centered; at s = 0.7 that is y = 7.2.
        g.m_280168_().m_252880_(8, 6 + (1f - s) * 4f, 0);
        g.m_280168_().m_85841_(s, s, 1f);
        g.m_280056_(f_96547_, clip, 0, 0, 0xFFF1E3C6, false);
        g.m_280168_().m_85849_();
    }

    /** The mode's wording, centered vertically between the modes and the buttons.
     *  If it does not fit it shrinks to 0.75 scale, then cuts with an ellipsis. */
    private void drawDescription(GuiGraphics g, Component text) {
        int descTop = 77, descBottom = 101;
        int maxW = f_97726_ - 16;
        float s = 1f;
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, maxW);
        // Anything over two lines at full size (3 * 10 - 1 = 29 > 24) switches to 0.75 scale and
        // rewraps at maxW / s, here 180 / 0.75 = 240 units.
        if (lines.size() * 10 - 1 > descBottom - descTop) {
            s = 0.75f;
            lines = f_96547_.m_92923_(text, (int) (maxW / s));
        }
        int step = s == 1f ? 10 : 8;
        // At full size two lines fit and at 0.75 three do. The floor of 1 keeps cap - 1 from going
        // negative in subList.
        int cap = Math.max(1, (descBottom - descTop + 1) / step);
        // Keeps cap - 1 wrapped lines and rebuilds the rest from the plain string, so the last
        // line can be cut with an ellipsis. The kept lines' code points, each with the space the
        // wrap broke at, are concatenated to find where in the whole string the remainder starts.
        if (lines.size() > cap) {
            lines = new ArrayList<>(lines.subList(0, cap - 1));
            String whole = text.getString();
            StringBuilder head = new StringBuilder();
            for (FormattedCharSequence line : lines) {
                StringBuilder had = new StringBuilder();
                line.m_13731_((i, style, c) -> { had.appendCodePoint(c); return true; });
                head.append(had);
                if (head.length() < whole.length() && whole.charAt(head.length()) == ' ') head.append(' ');
            }
            String rest = whole.substring(Math.min(whole.length(), head.length())).trim();
            lines.add(Component.m_237113_(f_96547_.m_92834_(rest,
                (int) (maxW / s) - f_96547_.m_92895_("...")) + "...").m_7532_());
        }
        // Height of the block: full steps between lines, but the last line only adds its scaled
        // glyph height of 8*s. With two lines at s = 1 this is 20 - 2 = 18, so y = 77 + (24 - 18)
        // / 2 = 80, which is DESC_Y.
        float block = lines.size() * step - (step - 8 * s);
        float y = descTop + (descBottom - descTop - block) / 2f;
        for (FormattedCharSequence line : lines) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(8, y, 0);
            g.m_280168_().m_85841_(s, s, 1f);
            g.m_280649_(f_96547_, line, 0, 0, MUTED, false);
            g.m_280168_().m_85849_();
            y += step;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
        if (!f_97732_.m_142621_().m_41619_()) return;
        SideConfig c = cfg();
        List<Component> tip = new ArrayList<>();
        for (int i = 0; i < carries.length; i++) {
            if (in(mx, my, tabX(i), f_97736_ + TABS_Y, tabW(), TAB_H)) {
                String k = carries[i].name().toLowerCase();
                tip.add(Component.m_237115_("screen.eltevio.carries." + k));
                // MUTED's RGB without alpha, since a style color takes RGB only.
                tip.add(Component.m_237115_("screen.eltevio.carries." + k + ".tip").m_130938_(s -> s.m_178520_(0xA9B2B7)));
            }
        }
        for (int i = 0; i < 3; i++) {
            if (in(mx, my, modeX(i), f_97736_ + MODES_Y, 58, MODE_H)) {
                String k = SideConfig.Mode.values()[i].name().toLowerCase();
                tip.add(Component.m_237115_("screen.eltevio.mode." + k));
                tip.add(Component.m_237115_("screen.eltevio.mode." + k + ".tip").m_130938_(s -> s.m_178520_(0xA9B2B7)));
            }
        }
        // the three buttons: what the current state is, then what clicking it does
        if (in(mx, my, btnX(0), f_97736_ + ROW_Y, BTN, BTN)) {
            tip.add(Component.m_237115_("screen.eltevio.redstone").m_130946_(": ")
                .m_7220_(Component.m_237115_("screen.eltevio.redstone." + c.redstone.name().toLowerCase())));
            tip.add(Component.m_237115_("screen.eltevio.redstone.tip").m_130938_(s -> s.m_178520_(0xA9B2B7)));
        }
        if (in(mx, my, btnX(1), f_97736_ + ROW_Y, BTN, BTN)) {
            String k = c.distribution.name().toLowerCase();
            tip.add(Component.m_237115_("screen.eltevio.order").m_130946_(": ")
                .m_7220_(Component.m_237115_("screen.eltevio.order." + k)));
            tip.add(Component.m_237115_("screen.eltevio.order." + k + ".tip").m_130938_(s -> s.m_178520_(0xA9B2B7)));
        }
        if (in(mx, my, btnX(2), f_97736_ + ROW_Y, BTN, BTN)) {
            tip.add(Component.m_237115_("screen.eltevio.disconnect"));
            tip.add(Component.m_237115_("screen.eltevio.disconnect.tip").m_130938_(s -> s.m_178520_(0xA9B2B7)));
        }
        // This 18x18 box matches the socket's border, drawn from one pixel before the slot
        // position.
        if (in(mx, my, f_97735_ + PipeMenu.UPGRADE_X - 1, f_97736_ + ROW_Y + 2 - 1, 18, 18)) {
            // If slot 0's check fails, the socket's hover text lists the Tier.NONE rates.
            if (!f_97732_.m_38853_(0).m_6657_()) {
                tip.add(Component.m_237115_("screen.eltevio.no_upgrade"));
                tip.addAll(UpgradeItem.stats(Tier.NONE));
            }
        }
        if (!tip.isEmpty()) {
            // wrap so long lines fit in 190 px
            List<FormattedCharSequence> wrapped = new ArrayList<>();
            // Each component is wrapped on its own, so one long line becomes several.
            for (Component cmp : tip) wrapped.addAll(f_96547_.m_92923_(cmp, 190));
            g.m_280245_(f_96547_, wrapped, mx, my);
        }
    }
}
