// Stand-in for Umeng's SnsPlatform (com.umeng.socialize.shareboard): the board item that was picked, handed to the ShareBoardlistener with its platform.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
