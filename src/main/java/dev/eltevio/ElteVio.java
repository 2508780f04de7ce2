/*
 * Registers the mod's blocks, items, block entity type, menu type and creative tab through
 * deferred registers, then wires them up when the mod is constructed. The static fields only
 * create registry entries with suppliers. Forge calls those suppliers later, during its registry
 * events. That is why suppliers can call PIPE.get() or PIPE_ITEM.get() safely, while code running
 * at class load could not. The constructor attaches every register to the mod event bus, registers
 * the common config and initialises networking. Client-only hooks are added only on a client.
 */
package dev.eltevio;

import dev.eltevio.client.ClientSetup;
import dev.eltevio.net.Net;
import dev.eltevio.pipe.PipeBlock;
import dev.eltevio.pipe.PipeBlockEntity;
import dev.eltevio.pipe.PipeMenu;
import dev.eltevio.pipe.Tier;
import dev.eltevio.pipe.UpgradeItem;
import dev.eltevio.pipe.WrenchItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mod entry point: registers the pipe, the wrench, the upgrades, the pipe block entity,
 * its menu and the creative tab.
 */
@Mod(ElteVio.MODID)
public class ElteVio
{
    public static final String MODID = "eltevio";

    public static final Logger LOG = LogManager.getLogger("ElteVio");

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * The pipe block and its item share the registry name "pipe"; they live in different
     * registries, so the names do not clash.
     */
    public static final RegistryObject<PipeBlock> PIPE = BLOCKS.register("pipe", PipeBlock::new);
    public static final RegistryObject<Item> PIPE_ITEM = ITEMS.register("pipe",
            () -> new BlockItem(PIPE.get(), new Item.Properties()));

    public static final RegistryObject<Item> WRENCH = ITEMS.register("wrench",
            () -> new WrenchItem(new Item.Properties().m_41487_(1)));

    /**
     * Holds one upgrade item per tier. It is filled by the static block below, so every tier
     * except NONE has an entry.
     */
    public static final Map<Tier, RegistryObject<Item>> UPGRADES = new EnumMap<>(Tier.class);
    static {
        for (Tier t : Tier.values()) {
            // NONE stands for a side without an upgrade, so it gets no item.
            if (t == Tier.NONE) continue;
            // Each lambda captures its own loop variable t, so each item is built with the right
            // tier when Forge calls the supplier.
            UPGRADES.put(t, ITEMS.register("upgrade_" + t.id(),
                    () -> new UpgradeItem(t, new Item.Properties().m_41487_(16).m_41486_())));
        }
    }

    /**
     * The block entity type is tied to the PIPE block only, so PipeBlockEntity can exist only in
     * pipe blocks.
     */
    public static final RegistryObject<BlockEntityType<PipeBlockEntity>> PIPE_BE =
            BLOCK_ENTITIES.register("pipe", () -> BlockEntityType.Builder.m_155273_(PipeBlockEntity::new, PIPE.get()).m_58966_(null));

    /**
     * The menu is built on the client from extra network data through PipeMenu::fromNetwork.
     */
    public static final RegistryObject<MenuType<PipeMenu>> PIPE_MENU =
            MENUS.register("pipe", () -> IForgeMenuType.create(PipeMenu::fromNetwork));

    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.eltevio"))
                    .m_257737_(() -> new ItemStack(PIPE_ITEM.get()))
                    .m_257501_((params, out) -> {
                        out.m_246326_(PIPE_ITEM.get());
                        out.m_246326_(WRENCH.get());
                        for (Tier t : Tier.values()) {
                            // Upgrades appear in Tier declaration order after the pipe and wrench.
                            // The lookup cannot return null, because the static block registered
                            // every non-NONE tier.
                            if (t != Tier.NONE) out.m_246326_(UPGRADES.get(t).get());
                        }
                    })
                    .m_257652_());

    public ElteVio()
    {
        // Each register below must be attached to this bus; a register left off it never registers
        // its entries, and its RegistryObject.get() then fails.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        TABS.register(bus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PipeConfig.SPEC);

        Net.init();

        // ClientSetup touches client-only classes, so this check keeps a dedicated server from
        // loading them.
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.init(bus);
        }
    }
}
