package app.imaging.common.file;

import java.io.File;

/**
 * Hears of each folder and file of a tree as it is walked.
 */
public interface FileVisitor {

    void enterDir(File dir);

    void visitFile(File file);

    void exitDir(File dir);
}
