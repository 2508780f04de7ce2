// Stand-in of Forge 47's Event, for the stand-in host in stubs/.
package net.minecraftforge.eventbus.api;

public class Event {}
