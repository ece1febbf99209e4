package unnamed;

import java.util.List;

/**
 * One tab of the sticker panel: its icon, its name and its stickers' drawable ids.
 */
public class StickerCategory {
    public int iconId;
    public String name;
    public List<Integer> stickerIds;

    public StickerCategory(int iconId, String name, List<Integer> stickerIds) {
        this.iconId = iconId;
        this.name = name;
        this.stickerIds = stickerIds;
    }

    public int getIconId() {
        return iconId;
    }

    public List<Integer> getStickerIds() {
        return stickerIds;
    }
}
