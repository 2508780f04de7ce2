/*
 * Carries a client's request to change one setting on the pipe side open in its PipeMenu, as a
 * field code and a value of one byte each. The server applies it only when the sender's open menu
 * is a PipeMenu that passes its own check. A setting change ends in configChanged and a click,
 * while DISCONNECT closes the menu and disables the side instead.
 */
package dev.eltevio.net;

import dev.eltevio.pipe.PipeBlock;
import dev.eltevio.pipe.PipeBlockEntity;
import dev.eltevio.pipe.PipeMenu;
import dev.eltevio.pipe.SideConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client asks the server to change one thing on the pipe currently open in its menu. Everything
 * is server-authoritative; the server re-validates by routing through the menu test.
 */
public record ConfigPacket(int field, int value) {

    /**
     * Field codes; any other code falls to the default branch and changes nothing.
     */
    public static final int CARRIES = 0, MODE = 1, REDSTONE = 2, DISTRIBUTION = 3, DISCONNECT = 4;

    public void write(FriendlyByteBuf buf) {
        buf.writeByte(field);
        buf.writeByte(value);
    }

    public static ConfigPacket read(FriendlyByteBuf buf) {
        // readByte sign-extends, so a value byte above 127 arrives negative; the floorMod below
        // folds it back into range.
        return new ConfigPacket(buf.readByte(), buf.readByte());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player == null || !(player.f_36096_ instanceof PipeMenu menu) || !menu.m_6875_(player)) {
            return; // no stale-menu tampering
        }
        PipeBlockEntity pipe = menu.pipe(player);
        if (pipe == null) return;
        SideConfig cfg = pipe.side(menu.side);
        switch (field) {
            // floorMod keeps any byte a valid ordinal: with three constants, value 4 picks index 1
            // and -1 picks index 2.
            case CARRIES -> cfg.carries = SideConfig.Carries.values()[Math.floorMod(value, SideConfig.Carries.values().length)];
            case MODE -> cfg.mode = SideConfig.Mode.values()[Math.floorMod(value, SideConfig.Mode.values().length)];
            // Redstone and distribution ignore value and step to the next constant, wrapping from
            // the last back to the first.
            case REDSTONE -> cfg.redstone = SideConfig.Redstone.values()[(cfg.redstone.ordinal() + 1) % SideConfig.Redstone.values().length];
            case DISTRIBUTION -> cfg.distribution = SideConfig.Distribution.values()[(cfg.distribution.ordinal() + 1) % SideConfig.Distribution.values().length];
            case DISCONNECT -> {
                player.m_6915_(); // close the menu
                PipeBlock.setDisabled(player.m_9236_(), menu.pos, menu.side, true);
                player.m_9236_().m_5594_(null, menu.pos, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.6F, 1.4F);
                return; // no configChanged/sound below
            }
            default -> {
                return;
            }
        }
        pipe.configChanged();
        player.m_9236_().m_5594_(null, menu.pos, SoundEvents.f_11744_, SoundSource.BLOCKS, 0.35F, 1.8F);
    }
}
