package com.welrivo.videomaker.masterModel;

/**
 * A selected image: where it stands in the picker's folders, and its path.
 */
public class SelectionData {
    /**
     * These are positions in the picker's folder list and in that folder's images, and they hold
     * only while those lists stay unchanged.
     */
    public int folderIndex;
    public int fileIndex;
    public String filepath;

    public SelectionData(int folderIndex, int fileIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public String getFilepath() {
        return filepath;
    }
}
