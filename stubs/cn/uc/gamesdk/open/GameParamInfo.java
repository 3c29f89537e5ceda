/*
 * Plain holder for a game id and orientation.
 */
package cn.uc.gamesdk.open;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的游戏参数（游戏ID、方向）。
 */
public class GameParamInfo {
    private int mGameId;
    private UCOrientation mOrientation;

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        mOrientation = orientation;
    }
}
