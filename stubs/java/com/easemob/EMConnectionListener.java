// Stand-in for the Easemob SDK's connection listener (com.easemob.EMConnectionListener).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
