// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a cloud recognition service no registry serves.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult extends OcrResponseResult {
    private List<Word> wordList = new ArrayList<>();

    public List<Word> getWordList() {
        return wordList;
    }

    public void setWordList(List<Word> wordList) {
        this.wordList = wordList;
    }
}
