/*
 * Both snapshot methods return an int and take the file to store into; one covers local video, the
 * other a named remote user.
 */
package com.yuntongxun.ecsdk.pcloud;

/**
 * Snapshots of the local and remote video of a call, saved to a file.
 */
public interface ISJJY {

	int getLocalVideoSnapshot(String localPath, String storeFile);

	int getRemoteVideoSnapshot(String remoteUser, String storeFile);
}
