// Stand-in for the Umeng update SDK's UpdateResponse (not served by any registry): the new version
// an update check found; this stand-in never finds one.
package com.umeng.update;

public class UpdateResponse {
}
