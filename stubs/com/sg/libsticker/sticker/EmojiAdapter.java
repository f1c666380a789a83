// Stand-in for the libsticker library's EmojiAdapter: only its type is used (an editor field that
// is never set), so the class is empty.
package com.sg.libsticker.sticker;

public class EmojiAdapter {
}
