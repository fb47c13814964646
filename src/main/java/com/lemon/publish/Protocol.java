/*
 * Holds the publish identifier string in a static field for other code to read.
 */
package com.lemon.publish;

public class Protocol
{
    //发布
	public static String StrPublishID = "net.uuapps.play.Majiang.huawei";
}
