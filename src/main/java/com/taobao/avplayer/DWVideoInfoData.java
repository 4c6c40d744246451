// Stand-in for the video SDK's DWVideoInfoData (com.taobao.avplayer): the video's details as the
// host already knows them; a player keeps it in its context.
package com.taobao.avplayer;

public class DWVideoInfoData {
}
