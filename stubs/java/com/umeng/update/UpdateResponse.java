// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse): whether a newer
// version exists, and its version name and notes.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
}
