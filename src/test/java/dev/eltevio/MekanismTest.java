/*
 * Runs pipe transport with chemical handling present. The tests cover hydrogen moving between gas
 * stores, the FlowPackets and nozzle kinds this produces, chemical input pushed into a pulling
 * side, one tick that carries both a chemical and items, and the Chemicals tab on the side screen.
 * Each test builds its own Worlds.
 */
package dev.eltevio;

import static dev.eltevio.Worlds.at;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.net.*;
import dev.eltevio.pipe.*;
import java.nio.file.Path;
import java.util.*;
import mekanism.api.Action;
import mekanism.api.chemical.*;
import mekanism.api.chemical.gas.IGasHandler;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.*;

class MekanismTest {
    /**
     * 0x33AAFF is the tint that a FlowPacket carries, printed as the decimal 3386111 (51 × 65536 +
     * 170 × 256 + 255).
     */
    static final Chemical H = new Chemical("hydrogen", 0x33AAFF, new ResourceLocation("mekanism", "gas/hydrogen"));

    /**
     * Loads with the flag true, unlike Worlds.load() in TransportTest, where MekCompat.present()
     * is false. The rates checked below are the NONE tier's 50 per tick.
     */
    @BeforeAll static void load() { Worlds.load(Dist.CLIENT, true, Path.of("target/no-config")); }

    @Test void gasFlowsIsPushedAndShowsOnNozzles() {
        Worlds w = new Worlds();
        var a = w.store(at(0), Worlds.GAS);
        a.gas = new ChemicalStack(H, 1000);
        PipeBlockEntity p = w.pipe(at(1)), q = w.pipe(at(2));
        var b = w.store(at(3), Worlds.GAS);
        assertEquals(ConnectionType.BLOCK, PipeBlock.conn(w.level.m_8055_(at(1)), WEST));
        assertEquals(ConnectionType.BLOCK, PipeBlock.conn(w.level.m_8055_(at(2)), EAST));
        // Cleared after building, so that only packets caused by the pull below are counted.
        Net.CHANNEL.received.clear();
        Worlds.mode(p, WEST, SideConfig.Mode.PULL);
        w.tick(10);
        // The source holds 1000 mB and 50 moves per tick, so ten ticks move 500.
        assertEquals("500 hydrogen 500 hydrogen", a.gas + " " + b.gas);
        List<String> flows = new ArrayList<>();
        for (Object o : Net.CHANNEL.received)
            if (o instanceof FlowPacket f) flows.add(f.kind + " " + f.tint + " " + f.icon + " " + f.amount + " " + f.path);
        // Ten ticks of flow yield only two packets, each with amount 50 and the path through both
        // pipes.
        assertEquals(Collections.nCopies(2, "CHEMICAL 3386111 mekanism:gas/hydrogen 50 [[1, 0, 0], [2, 0, 0]]"), flows);
        // The pulling side of p and the delivering side of q both show a chemical nozzle, and the
        // client's copy of q agrees.
        assertEquals(SideConfig.Kind.CHEMICAL, p.nozzle(WEST.m_122411_()));
        assertEquals(SideConfig.Kind.CHEMICAL, q.nozzle(EAST.m_122411_()));
        assertEquals(SideConfig.Kind.CHEMICAL, ((PipeBlockEntity) w.level.client.m_7702_(at(2))).nozzle(EAST.m_122411_()));

        a.gas = ChemicalStack.EMPTY;
        // With the source empty, this tick moves nothing. The insertions below then share one
        // tick's budget of 50: of 120 pushed in, 50 is taken and 70 comes back, and a second 120
        // is refused whole. That leaves b at 500 + 50 = 550.
        w.tick(1);
        IGasHandler in = p.getCapability(Capabilities.GAS_HANDLER, WEST).resolve().get();
        assertEquals("70 hydrogen", in.insertChemical(new ChemicalStack(H, 120), Action.EXECUTE).toString());
        assertEquals("120 hydrogen", in.insertChemical(new ChemicalStack(H, 120), Action.EXECUTE).toString());
        assertEquals("550 hydrogen 0 empty", b.gas + " " + a.gas);
        // The delivering end toward b offers no gas handler.
        assertFalse(q.getCapability(Capabilities.GAS_HANDLER, EAST).isPresent());
    }

    @Test void chemicalAndItemsFromNeighbouringSidesToOneTargetBothAnimate() {
        Worlds w = new Worlds();
        w.store(at(0), Worlds.GAS).gas = new ChemicalStack(H, 1000);
        w.store(at(2), Worlds.CHEST).items.setStackInSlot(0, new ItemStack(Items.f_42594_, 8));
        w.store(at(1).m_121945_(DOWN), new StoreBlock("Crate", true, false, false, true));
        PipeBlockEntity p = w.pipe(at(1));
        Net.CHANNEL.received.clear();
        Worlds.mode(p, WEST, SideConfig.Mode.PULL);
        Worlds.mode(p, EAST, SideConfig.Mode.PULL);
        w.tick(1);
        List<SideConfig.Kind> kinds = new ArrayList<>();
        for (Object o : Net.CHANNEL.received) kinds.add(((FlowPacket) o).kind);
        // Chemical from the west and cobblestone from the east go to the same crate below in a
        // single tick. Each kind sends a FlowPacket, the chemical one first.
        assertEquals(List.of(SideConfig.Kind.CHEMICAL, SideConfig.Kind.ITEM), kinds);
    }

    @Test void screenOffersChemicals() {
        Worlds w = new Worlds();
        w.store(at(1), Worlds.GAS);
        PipeBlockEntity p = w.pipe(at(0));
        w.wrench(at(0), EAST);
        var s = Minecraft.m_91087_().f_91080_;
        GuiGraphics g = new GuiGraphics(427, 240);
        s.m_88315_(g, 0, 0, 0);
        // With chemicals present, the Chemicals tab sits between Energy and Deliver, and the fifth
        // icon drawn is a glass bottle.
        assertEquals(List.of("All", "Items", "Fluids", "Energy", "Chemicals", "Deliver"), g.texts.subList(0, 6));
        assertEquals("1 minecraft:glass_bottle", g.items.get(4).toString());
        // The click at (284, 43) lands on the Chemicals tab, so the east side now carries
        // chemicals, and the description and rate lines change to match.
        assertTrue(s.m_6375_(284, 43, 0));
        assertEquals(SideConfig.Carries.CHEMICAL, p.side(EAST).carries);
        s.m_88315_(g = new GuiGraphics(427, 240), 0, 0, 0);
        assertEquals(List.of("Takes any chemical from the network and", "puts it into Gas Tank.", "Range: 32 pipes",
            "Chemicals: 50 mB per tick"), g.texts.subList(9, 13));
    }
}
