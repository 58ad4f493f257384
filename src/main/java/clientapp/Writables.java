/*
 * On Windows, builds a shared data folder under ALLUSERSPROFILE with fixed subfolders and moves
 * writable settings from the working directory into it. getAppDir and needImportWritables both
 * create the folder tree on first use. needImportWritables then reports whether an import is due,
 * based on serv\license.ini in the working directory and the absence of imported.ini in the new
 * root. importWritables does the copying. On other systems getAppDir returns an empty string and
 * no import is reported.
 */
package clientapp;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Writables {

    public static String getAppDir() {
        // The OS test is a substring match on the upper-cased os.name, so any name containing
        // "WIN" takes this branch.
        if (System.getProperty("os.name").toUpperCase().contains("WIN")) {
            String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Collector_CM\\";
            File dir = new File(path);
            // The subfolders are built only when the root is new, so an existing root that lacks
            // subfolders is left as it is.
            if (!dir.exists()) {
                //If directory does not exist, create it
                dir.mkdir();
                createWritableStructure();
            }
            return path;
        }
        // Non-Windows systems get an empty prefix rather than a directory.
        return "";
    }

    public static boolean needImportWritables() {
        if (!System.getProperty("os.name").toUpperCase().contains("WIN")) {
            return false;
        }
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Collector_CM\\";
        File dir = new File(path);
        if (!dir.exists()) {
            //If directory does not exist, create it
            dir.mkdir();
            createWritableStructure();
            if (new File("serv\\license.ini").exists()) return true;
            return false;
        } else {
            // For an existing root, sqlacc is the only subfolder checked and created here.
            dir = new File(path + "sqlacc");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // An import is due only when the old license file exists and imported.ini has not yet
            // appeared in the new root.
            if ((new File("serv\\license.ini").exists()) && (!new File(path + "imported.ini").exists())) return true;
            return false;
        }
    }

    private static void createWritableStructure() {
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Collector_CM\\";
        new File(path + "acc").mkdir();
        new File(path + "lang").mkdir();
        new File(path + "oper").mkdir();
        new File(path + "pass").mkdir();
        new File(path + "serv").mkdir();
        new File(path + "sqlacc").mkdir();
    }

    public static void importWritables() throws IOException {
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Collector_CM\\";
        File dirSource;
        File dir;

        dirSource = new File("acc");
        if (dirSource.exists()) {
            dir = new File(path+"acc");
            FileUtils.copyDirectory(dirSource, dir);
            // deleteQuietly ignores failures, so a source that cannot be removed stays in place
            // after the copy.
            FileUtils.deleteQuietly(dirSource);
        }

        // Only selected.ini is taken from lang, not the whole folder.
        dirSource = new File("lang\\selected.ini");
        if (dirSource.exists()) {
            dir = new File(path+"lang\\selected.ini");
            FileUtils.copyFile(dirSource, dir);
            FileUtils.deleteQuietly(dirSource);
        }

        dirSource = new File("oper");
        if (dirSource.exists()) {
            dir = new File(path+"oper");
            FileUtils.copyDirectory(dirSource, dir);
            FileUtils.deleteQuietly(dirSource);
        }

        dirSource = new File("pass");
        if (dirSource.exists()) {
            dir = new File(path+"pass");
            FileUtils.copyDirectory(dirSource, dir);
            FileUtils.deleteQuietly(dirSource);
        }

        // The serv folder itself is kept after copying; only serverclient.ini and lastuser.ini are
        // deleted from it.
        dirSource = new File("serv");
        if (dirSource.exists()) {
            dir = new File(path+"serv");
            FileUtils.copyDirectory(dirSource, dir);
            FileUtils.deleteQuietly(new File("serv\\serverclient.ini"));
            FileUtils.deleteQuietly(new File("serv\\lastuser.ini"));
        }
    }
}
