// Stand-in for the chat plug-in (not the real one).
package com.alnoria.cp.helpers.addon.varg;

public enum VArgAccessType {
    ALL
}
