/*
 * Reaches Mekanism's chemical API purely by reflection. The first call to present() looks up the
 * four chemical capabilities, their handler interfaces, the Action constants and the stack and
 * chemical methods, and caches them in static fields. The helpers invoke those cached methods, so
 * they work only after present() returned true. The reading helpers fall back to 0, empty, white
 * or a concrete texture on failure, while withAmount, extract and insert pass exceptions on.
 * pushHandler wraps a Router in a proxy of one handler interface so chemicals can be pushed into a
 * pipe.
 */
package dev.eltevio.pipe;

import dev.eltevio.ElteVio;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.ModList;

/**
 * Mekanism chemical plumbing. Everything here runs only when Mekanism is loaded; the API
 * classes are loaded reflectively once, so this mod never links against Mekanism.
 * Absent/unreadable API = graceful no-op.
 */
public final class MekCompat {

    private MekCompat() {}

    /**
     * tried makes the lookup run at most once, so a failed lookup is never retried and ok stays
     * false.
     */
    private static boolean tried, ok;

    /**
     * Index-aligned with IFACES in the order gas, infusion, pigment, slurry; an index from
     * capIndex selects both the capability and its interface.
     */
    static final List<Capability<?>> CAPS = new ArrayList<>();
    static final List<Class<?>> IFACES = new ArrayList<>();

    /**
     * Action constants passed to every handler call; the proxy below compares against SIMULATE by
     * identity.
     */
    private static Object EXECUTE, SIMULATE;
    private static Method extractLong, extractStack, insertStack;
    private static Method getAmount, isEmpty, copy, setAmount, getType, getTint, getIcon;

    public static boolean present() {
        if (!tried) {
            tried = true;
            // Without Mekanism loaded nothing is looked up and present() returns false.
            if (ModList.get() != null && ModList.get().isLoaded("mekanism")) {
                try {
                    ClassLoader cl = MekCompat.class.getClassLoader();
                    Class<?> capabilities = Class.forName(
                            "mekanism.common.capabilities.Capabilities", true, cl);
                    for (String[] name : new String[][] {
                            {"GAS_HANDLER", "mekanism.api.chemical.gas.IGasHandler"},
                            {"INFUSION_HANDLER", "mekanism.api.chemical.infuse.IInfusionHandler"},
                            {"PIGMENT_HANDLER", "mekanism.api.chemical.pigment.IPigmentHandler"},
                            {"SLURRY_HANDLER", "mekanism.api.chemical.slurry.ISlurryHandler"},
                    }) {
                        CAPS.add((Capability<?>) capabilities.getField(name[0]).get(null));
                        IFACES.add(Class.forName(name[1], true, cl));
                    }

                    Class<?> action = Class.forName("mekanism.api.Action", true, cl);
                    EXECUTE = action.getField("EXECUTE").get(null);
                    SIMULATE = action.getField("SIMULATE").get(null);

                    Class<?> handler = Class.forName("mekanism.api.chemical.IChemicalHandler", true, cl);
                    Class<?> stack = Class.forName("mekanism.api.chemical.ChemicalStack", true, cl);
                    Class<?> chemical = Class.forName("mekanism.api.chemical.Chemical", true, cl);

                    // The two extractChemical overloads are told apart by their first parameter
                    // type, long or ChemicalStack.
                    extractLong = handler.getMethod("extractChemical", long.class, action);
                    extractStack = handler.getMethod("extractChemical", stack, action);
                    insertStack = handler.getMethod("insertChemical", stack, action);

                    getAmount = stack.getMethod("getAmount");
                    isEmpty = stack.getMethod("isEmpty");
                    copy = stack.getMethod("copy");
                    setAmount = stack.getMethod("setAmount", long.class);
                    getType = stack.getMethod("getType");
                    getTint = chemical.getMethod("getTint");
                    getIcon = chemical.getMethod("getIcon");

                    // A null capability field leaves chemicals switched off even though every
                    // lookup succeeded.
                    ok = CAPS.stream().allMatch(c -> c != null);
                } catch (Throwable t) {
                    // Reflection failure means chemicals won't flow.
                    ElteVio.LOG.warn("Universal Pipe: Mekanism found but its chemical API "
                            + "couldn't be read; chemicals won't travel through pipes ({})", t.toString());
                    ok = false;
                }
            }
        }
        return ok;
    }

    /** Index of a chemical capability; -1 when chemicals aren't supported or the capability isn't one of them. */
    public static int capIndex(Capability<?> cap) {
        // Also -1 for a capability outside the four chemical ones, such as an item capability.
        return present() ? CAPS.indexOf(cap) : -1;
    }

    static boolean holds(BlockEntity be, Direction side) {
        if (!present()) return false;
        for (Capability<?> c : CAPS) {
            // True as soon as any of the four chemical capabilities is exposed on that side.
            if (be.getCapability(c, side).isPresent()) return true;
        }
        return false;
    }

    @Nullable
    static Object handler(BlockEntity be, int idx, Direction side) {
        // Null when the side doesn't expose that capability; idx must come from capIndex so it
        // lies within CAPS.
        return be.getCapability(CAPS.get(idx), side).resolve().orElse(null);
    }

    // ChemicalStack helpers (all reflection-dispatched).

    static long amount(Object stack) {
        try {
            return stack == null ? 0 : (long) getAmount.invoke(stack);
        } catch (Throwable t) {
            return 0;
        }
    }

    static boolean empty(Object stack) {
        try {
            return stack == null || (boolean) isEmpty.invoke(stack);
        } catch (Throwable t) {
            return true;
        }
    }

    static Object withAmount(Object stack, long amount) throws Exception {
        // Works on a copy so the caller's stack keeps its amount: a stack of 1000 with amount 250
        // returns a new stack of 250 of the same chemical.
        Object copy = MekCompat.copy.invoke(stack);
        setAmount.invoke(copy, amount);
        return copy;
    }

    static Object extract(Object handler, long amount, boolean simulate) throws Exception {
        return extractLong.invoke(handler, amount, simulate ? SIMULATE : EXECUTE);
    }

    static Object extract(Object handler, Object stack, boolean simulate) throws Exception {
        return extractStack.invoke(handler, stack, simulate ? SIMULATE : EXECUTE);
    }

    static Object insert(Object handler, Object stack, boolean simulate) throws Exception {
        return insertStack.invoke(handler, stack, simulate ? SIMULATE : EXECUTE);
    }

    static int tint(Object stack) {
        try {
            // Tint is read from the stack's chemical type; white on any failure, matching
            // FlowPacket's default tint.
            return (int) getTint.invoke(getType.invoke(stack));
        } catch (Throwable t) {
            return 0xFFFFFF;
        }
    }

    static ResourceLocation icon(Object stack) {
        try {
            return (ResourceLocation) getIcon.invoke(getType.invoke(stack));
        } catch (Throwable t) {
            // Same fallback texture FlowPacket writes when a chemical packet has no icon.
            return new ResourceLocation("minecraft", "block/white_concrete");
        }
    }

    /**
     * The pipe's "open for input" chemical capability: a one-tank holder that routes any
     * inserted stack into the pipe. Default interface methods run as declared; any other
     * method returns the proxy's own {@code getEmptyStack()}.
     */
    @Nullable
    static Object pushHandler(int capIdx, Router router) {
        try {
            Class<?> iface = IFACES.get(capIdx);
            InvocationHandler h = (proxy, method, args) -> {
                String name = method.getName();
                switch (name) {
                    // One tank only, whose capacity is whatever the router reports.
                    case "getTanks": return 1;
                    case "getTankCapacity": return router.capacity();
                    case "isValid": return true;
                    // Direct tank writes are ignored; chemicals enter only through insertChemical.
                    case "setChemicalInTank": return null;
                    case "insertChemical": {
                        // (stack, action) normally, or (tank, stack, action) for multi-tank.
                        Object stack = args.length == 3 ? args[1] : args[0];
                        // Only the cached SIMULATE constant means simulate; any other action is
                        // treated as execute.
                        boolean simulate = (args.length == 3 ? args[2] : args[1]) == SIMULATE;
                        // Whatever the router returns goes straight back to the inserting handler.
                        return router.route(stack, simulate);
                    }
                    // Object methods are answered by identity here, since the default branch would
                    // otherwise hand back an empty stack for them.
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "ElteVio" + iface.getSimpleName();
                    default: {
                        // Default interface methods run their own body, and any interface calls
                        // they make come back through this handler.
                        if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
                        // Anything else answers with an empty stack.
                        return proxy.getClass().getMethod("getEmptyStack").invoke(proxy);
                    }
                }
            };
            // Defined in the interface's own class loader so Mekanism's interface is visible to
            // the proxy class.
            return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, h);
        } catch (Throwable t) {
            ElteVio.LOG.debug("Universal Pipe: couldn't offer chemical input ({})", t.toString());
            return null;
        }
    }

    /** Hook used by {@link #pushHandler}: where an inserted chemical stack goes, and how much fits. */
    interface Router {
        /**
         * Called for every insert through the proxy, simulated or executed.
         */
        Object route(Object stack, boolean simulate);
        long capacity();
    }
}
