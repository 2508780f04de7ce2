// Part of the stand-in host in stubs/: one plain store block, as Minecraft's chests and tanks are.
// It offers on every face the kinds it is made with: 27 item slots, one fluid tank, one energy
// buffer, and, with the Mekanism stand-in loaded, one gas tank.
package net.minecraft.world.level.block;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.gas.IGasHandler;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;

public class StoreBlock extends BaseEntityBlock {
    public static final int TANK = 16_000, BUFFER = 100_000;
    public static final BlockEntityType<Entity> TYPE = BlockEntityType.Builder.m_155273_(Entity::new).m_58966_(null);

    private final String name;
    final boolean items, fluid, energy, gas;

    public StoreBlock(String name, boolean items, boolean fluid, boolean energy, boolean gas) {
        super(BlockBehaviour.Properties.m_284310_());
        this.name = name; this.items = items; this.fluid = fluid; this.energy = energy;
        this.gas = gas;
    }

    @Override public MutableComponent m_49954_() { return Component.m_237113_(name); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Entity(pos, state); }

    public static class Entity extends BlockEntity {
        public final ItemStackHandler items = new ItemStackHandler(27) {
            @Override protected void onContentsChanged(int slot) { m_6596_(); }
        };
        public FluidStack fluid = FluidStack.EMPTY;
        public int energy;
        public ChemicalStack gas = ChemicalStack.EMPTY;
        private final LazyOptional<?>[] caps = new LazyOptional[4];

        public Entity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

        @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            StoreBlock b = (StoreBlock) m_58900_().m_60734_();
            int i = cap == ForgeCapabilities.ITEM_HANDLER && b.items ? 0 : cap == ForgeCapabilities.FLUID_HANDLER && b.fluid ? 1
                    : cap == ForgeCapabilities.ENERGY && b.energy ? 2 : b.gas && ModList.get().isLoaded("mekanism") && cap == Capabilities.GAS_HANDLER ? 3 : -1;
            if (i < 0) return super.getCapability(cap, side);
            if (caps[i] == null) caps[i] = switch (i) {
                case 0 -> LazyOptional.of(() -> items);
                case 1 -> LazyOptional.of(Tank::new);
                case 2 -> LazyOptional.of(Buffer::new);
                default -> LazyOptional.of(GasTank::new);
            };
            return caps[i].cast();
        }

        private final class Tank implements IFluidHandler {
            public int getTanks() { return 1; }
            public FluidStack getFluidInTank(int tank) { return fluid; }
            public int getTankCapacity(int tank) { return TANK; }
            public boolean isFluidValid(int tank, FluidStack stack) { return true; }

            public int fill(FluidStack in, FluidAction action) {
                if (in.isEmpty() || !fluid.isEmpty() && !fluid.isFluidEqual(in)) return 0;
                int n = Math.min(in.getAmount(), TANK - fluid.getAmount());
                if (n > 0 && action.execute()) { fluid = new FluidStack(in.getFluid(), fluid.getAmount() + n); m_6596_(); }
                return n;
            }

            public FluidStack drain(FluidStack want, FluidAction action) {
                return fluid.isFluidEqual(want) ? drain(want.getAmount(), action) : FluidStack.EMPTY;
            }

            public FluidStack drain(int max, FluidAction action) {
                int n = Math.min(max, fluid.getAmount());
                if (n <= 0) return FluidStack.EMPTY;
                FluidStack out = new FluidStack(fluid.getFluid(), n);
                if (action.execute()) { fluid = new FluidStack(fluid.getFluid(), fluid.getAmount() - n); m_6596_(); }
                return out;
            }
        }

        /**
         * Unlike Forge's EnergyStorage, no per-call receive or extract limit applies, so one call
         * can fill the buffer or empty it.
         */
        private final class Buffer implements IEnergyStorage {
            public int receiveEnergy(int max, boolean simulate) {
                int n = Math.min(max, BUFFER - energy);
                if (!simulate) energy += n;
                return n;
            }

            public int extractEnergy(int max, boolean simulate) {
                int n = Math.min(max, energy);
                if (!simulate) energy -= n;
                return n;
            }

            public int getEnergyStored() { return energy; }
            public int getMaxEnergyStored() { return BUFFER; }
            public boolean canExtract() { return true; }
            public boolean canReceive() { return true; }
        }

        private final class GasTank implements IGasHandler {
            public int getTanks() { return 1; }
            public ChemicalStack getChemicalInTank(int tank) { return gas; }
            public long getTankCapacity(int tank) { return TANK; }

            public ChemicalStack insertChemical(int tank, ChemicalStack in, Action action) {
                if (in.isEmpty() || !gas.isEmpty() && gas.getType() != in.getType()) return in;
                long n = Math.min(in.getAmount(), TANK - gas.getAmount());
                if (n > 0 && action.execute()) gas = new ChemicalStack(in.getType(), gas.getAmount() + n);
                ChemicalStack rest = in.copy();
                rest.setAmount(in.getAmount() - n);
                return rest.isEmpty() ? ChemicalStack.EMPTY : rest;
            }

            public ChemicalStack extractChemical(int tank, long max, Action action) {
                long n = Math.min(max, gas.getAmount());
                if (n <= 0) return ChemicalStack.EMPTY;
                ChemicalStack out = new ChemicalStack(gas.getType(), n);
                if (action.execute()) gas = new ChemicalStack(gas.getType(), gas.getAmount() - n);
                return out;
            }
        }
    }
}
