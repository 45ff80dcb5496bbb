// Stand-in for IEssentials (Essentials): only the members this project calls.
package net.ess3.api;

public interface IEssentials {
}
