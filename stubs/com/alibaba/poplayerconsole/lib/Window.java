// Stand-in for the PopLayer console library's floating window (com.alibaba.poplayerconsole.lib):
// the window that hosts the console's views; it is never shown here.
package com.alibaba.poplayerconsole.lib;

public class Window {
}
