/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.ArgumentList (not served by the registry).
 * ActivityGroupBuyDetail only uses it as a list of image URLs.
 */
package org.cybergarage.upnp;

import java.util.Vector;

/**
 * A plain Vector-backed list.
 */
@SuppressWarnings("rawtypes")
public class ArgumentList extends Vector {

    public ArgumentList() {
    }
}
