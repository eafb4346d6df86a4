// Stand-in for catnip's ConfigBase: a named group of config values.
package net.createmod.catnip.config;

public abstract class ConfigBase {
    public abstract String getName();
}
