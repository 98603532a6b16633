// Stand-in for the Umeng social SDK 4.x's SocializeEntity (not served by any registry): the share
// that a SnsPostListener is told about; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
