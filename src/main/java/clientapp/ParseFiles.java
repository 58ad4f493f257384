/*
 * Saves and restores the client's settings as small line-per-value UTF-8 text files, mostly under
 * the serv, acc, sqlacc and pass subfolders of Writables.getAppDir(), plus an operator list in
 * oper.ini in the working directory. Each remember or set method overwrites its file, and the
 * matching get method reads the same lines back in the same order, so the line layout on both
 * sides must change together. Readers mostly swallow I/O errors and fall back to defaults, empty
 * strings, null slots or null. getDbParams and getClientSettings create their file with default
 * values when it is absent. The class also parses SMS command and hint files, loads license text,
 * and on Windows reads the desktop path from the registry through a helper thread and runs a
 * VBScript that makes a desktop shortcut.
 */
package clientapp;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class ParseFiles {

    /**
     * Returns each line of columns.ini trimmed, in file order; blank lines become empty strings.
     * If the file cannot be opened, the list holds 18 default column keys instead.
     */
    public static ArrayList<String> getColumnsShown() {
        ArrayList<String> list = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(Writables.getAppDir() + "serv\\columns.ini"), "UTF-8"))) {
            String s;
            do {
                s = br.readLine();
                if (s != null) {
                    list.add(s.trim());
                }
            } while (s != null);
        } catch (IOException ex) {
            list.addAll(Arrays.asList(new String[]{
                "imei", "descr", "conn", "adress", "state", "server", "servadr",
                "firm", "hard", "interf", "sim", "phone1", "phone2",
                "time", "otap", "dev", "delivery", "prot"}));
        }
        return list;
    }
    
    /**
     * Overwrites columns.ini with one key per line in list order, which getColumnsShown reads back
     * in that order. Write errors are printed, not thrown.
     */
    public static void rememberColumnsShow(ArrayList<String> list) {
        String fileName = Writables.getAppDir() + "serv\\columns.ini";
        try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"))) {
            for (int i = 0; i < list.size(); i++) {
                pw.println(list.get(i));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns {host, port} read from db.ini, or null when fewer than two lines could be read.
     */
    public static String[] getDbParams() {
        String fileName = Writables.getAppDir() + "serv\\db.ini";
        // i counts the lines stored, and the loop stops at two, so any extra lines in the file are
        // ignored.
        String[] res = new String[2];
        int i = 0;
        String s;
        File db = new File(fileName);
        if (db.exists()) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), "UTF-8"))) {
                do {
                    s = br.readLine();
                    if (s != null) {
                        res[i] = s.trim();
                        i++;
                    }
                } while ((s != null) && (i < res.length));
            } catch (IOException ex) {
            }
        } else {
            try {
                db.createNewFile();
                FileWriter dbWriter = new FileWriter(db);
                dbWriter.write("127.0.0.1\r\n"
                        + "3306\r\n");
                dbWriter.close();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(fileName), "UTF-8"))) {
                    do {
                        s = br.readLine();
                        if (s != null) {
                            res[i] = s.trim();
                            i++;
                        }
                    } while ((s != null) && (i < res.length));
                } catch (IOException ex) {
                }
            } catch (IOException ex) {
            }
        }
        // A short or unreadable file leaves i below 2. For example, a file holding only
        // "localhost" stops with i = 1, so null is returned rather than a half-filled array.
        if (i < res.length) {
            return null;
        } else {
            return res;
        }
    }
    
    /**
     * Writes host and then port, the order getDbParams expects.
     */
    public static void rememberDbParams(String host, String port) {
        try{
            String fileName = Writables.getAppDir()+"serv\\db.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(host);
            pw.println(port);
            pw.close();
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Writes ip, port and seconds in the order getClientSettings reads them. Unlike most writers
     * here, I/O errors reach the caller.
     */
    public static void rememberClientSettings(String ip, String port, String seconds) throws IOException {
        String fileName = Writables.getAppDir()+"serv\\serverclient.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(ip);
            pw.println(port);
            pw.println(seconds);
            pw.close();
    }
    
    /**
     * The password is the only line of acc/<name>.ini. getAccountPass reads it and deleteAccount
     * removes the file.
     */
    public static void rememberAccount(String name,String pass) throws IOException{
        String fileName = Writables.getAppDir()+"acc\\"+name+".ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(pass);
            pw.close();
    }
    
    /**
     * Same layout as rememberAccount, but under sqlacc, paired with getSqlAccountPass and
     * deleteSqlAccount.
     */
    public static void rememberSqlAccount(String name,String pass) throws IOException{
        String fileName = Writables.getAppDir()+"sqlacc\\"+name+".ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(pass);
            pw.close();
    }
    
    /**
     * Writes name and sqlName on two lines, which getLastUser reads back.
     */
    public static void rememberLastUser(String name, String sqlName) throws IOException{
        String fileName = Writables.getAppDir()+"serv\\lastuser.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(name);
            pw.println(sqlName);
            pw.close();
    }

    /**
     * Returns the first line untrimmed. A missing, empty or unreadable file all give "", so
     * callers cannot tell a blank password from a missing account.
     */
    public static String getAccountPass(String name) {
        String fileName = Writables.getAppDir() + "acc\\" + name + ".ini";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))) {
            String pass = br.readLine();
            if (pass != null) {
                return pass;
            } else {
                return "";
            }
        } catch (IOException ex) {
            return "";
        }
    }
    
    /**
     * Same rules as getAccountPass, applied to the sqlacc folder.
     */
    public static String getSqlAccountPass(String name) {
        String fileName = Writables.getAppDir() + "sqlacc\\" + name + ".ini";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))) {
            String pass = br.readLine();
            if (pass != null) {
                return pass;
            } else {
                return "";
            }
        } catch (IOException ex) {
            return "";
        }
    }

    /**
     * Each line, untrimmed and including blank ones, becomes one entry. The method returns null
     * rather than an empty list when the file has no lines or cannot be read.
     */
    public static ArrayList<String> getPhoneList(File file) {
        try(BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), "UTF-8"))){
            ArrayList<String> phones = new ArrayList<>();
            for (String phone = br.readLine();
                    phone != null;
                    phone = br.readLine()) {
                phones.add(phone);
            }
            if (!phones.isEmpty()) {
                return phones;
            }
        }catch(IOException ex){
            
        }
        return null;
    }
    
    /**
     * Appends "operator:<oper>;user:<user>;password:<pass>;apn:<apn>;" to oper.ini. Both
     * getOperator methods locate fields by this exact order and these prefixes.
     */
    public static void rememberOperator(String oper,String balance, String apn, String user, String pass) {
        PrintStream pw = null;
        try {
            String fileName = new File("").getAbsolutePath() + "/oper.ini";
            // The second argument true opens the file for appending, so earlier operators are
            // kept. Saving the same name twice adds a second line, and getOperator(String) returns
            // the first one.
            pw = new PrintStream(new BufferedOutputStream(
                    new FileOutputStream(fileName,true)));
            pw.println("operator:" + oper + ";user:" + user 
                    + ";password:" + pass + ";apn:" + apn + ";");
            System.out.println("OK");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ParseFiles.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
    
    /**
     * Returns {"", apn, user, password} for the first line whose operator name equals oper. Fields
     * are cut by prefix length: 9 for "operator:", 5 for "user:", 9 for "password:" and 4 for
     * "apn:". For example, "operator:A;user:u;password:p;apn:x;" splits into four parts and gives
     * {"", "x", "u", "p"}. If no line matches, the array of four nulls is returned. Null is
     * returned only on an I/O error, which includes a missing file.
     */
    public static String[] getOperator(String oper) {
        ArrayList<String> op;
        String[] s = new String[4];
        String fileName = new File("").getAbsolutePath() + "/oper.ini";
        String operator[];
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))) {
            String temp;
            int index = 0;
            // The operators file grows with each operator saved, so the names are not counted.
            op = new ArrayList<>();
            while ((temp = br.readLine()) != null) {
                    operator = temp.split(";");
                    // op collects names in file order, so op.get(index) is always the name from
                    // the current line.
                    op.add(operator[0].substring(9));

                    if (op.get(index).equals(oper)) {                        
                        s[0] = "";
                        s[1] = operator[3].substring(4);
                        s[2] = operator[1].substring(5);
                        s[3] = operator[2].substring(9);
                        return s;
                    }
                index++;
            }
        } catch (IOException ex) {
            Logger.getLogger(ParseFiles.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return s;
    }
    
    /**
     * Writes twelve lines, "+" for true and "-" for false, in parameter order from imei to ccid.
     * These map one-to-one to getSearch's slots.
     */
    public static void rememberSearchSettings(boolean imei, boolean descr,
            boolean conn, boolean address, boolean servAddress, boolean firm,
            boolean sim, boolean phone, boolean time, boolean otap, boolean dev,
            boolean ccid) {
        try{
        String fileName = Writables.getAppDir()+"serv\\search.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
        if(imei) pw.println("+");
        else pw.println("-");
        if(descr) pw.println("+");
        else pw.println("-");
        if(conn) pw.println("+");
        else pw.println("-");
        if(address) pw.println("+");
        else pw.println("-");
        if(servAddress) pw.println("+");
        else pw.println("-");
        if(firm) pw.println("+");
        else pw.println("-");
        if(sim) pw.println("+");
        else pw.println("-");
        if(phone) pw.println("+");
        else pw.println("-");
        if(time) pw.println("+");
        else pw.println("-");
        if(otap) pw.println("+");
        else pw.println("-");
        if(dev) pw.println("+");
        else pw.println("-");
        if(ccid) pw.println("+");
        else pw.println("-");
        pw.close();
        }catch(IOException ex){
        }
    }
    
    /**
     * Returns twelve flags in the order rememberSearchSettings writes them. If search.ini cannot
     * be opened, all twelve stay true.
     */
    public static boolean[] getSearch() {
        boolean[] res = new boolean[]{true,true,true,true,true,true,true,
            true,true,true,true,true};
        try{
        String fileName = Writables.getAppDir() +"serv\\search.ini";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))) {
            // Once the file is open, the flags start as all false. A file shorter than twelve
            // lines makes readLine return null, and the NullPointerException thrown by trim is
            // caught, so the flags read so far are kept. For example, three "+" lines give three
            // trues followed by nine falses.
            res = new boolean[12];
            for (int i = 0; i < res.length; i++) {
                if(br.readLine().trim().equals("+")) res[i]=true;
                else res[i]=false;
            }
        } catch(NullPointerException npe){
        }
        }catch(IOException ex){
        }
        return res;
    }
    
    /**
     * Reverse lookup that returns the name of the first operator whose user, password and apn all
     * equal the arguments. It uses the same prefix offsets as getOperator(String) and returns null
     * when nothing matches or on an I/O error.
     */
    public static String getOperator(String balance, String apn,String user,String pass) {
        String fileName = new File("").getAbsolutePath() + "/oper.ini";
        String operator[];
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))) {
            String temp;
            while ((temp = br.readLine()) != null) {
                operator = temp.split(";");
                if(operator[1].substring(5).equals(user) &&
                        operator[2].substring(9).equals(pass) && 
                        operator[3].substring(4).equals(apn)){
                    return operator[0].substring(9);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ParseFiles.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return null;
    }
    
    /**
     * asked.ini exists after any call. It holds "+" when asked is true and is truncated to empty
     * otherwise.
     */
    public static void setAskedLabel(boolean asked){
        try{
        String fileName = Writables.getAppDir() + "serv\\asked.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            if (asked) {
                pw.println("+");
            }
            pw.close();
        }catch(IOException ex){
        }
    }
    
    /**
     * Overwrites lastfile.ini with the single path that getLastFile returns.
     */
    public static void rememberLastFile(String path) {
        try{
        String fileName = Writables.getAppDir()+"serv\\lastfile.ini";
        PrintWriter pw = new PrintWriter (new OutputStreamWriter(
                                 new FileOutputStream(fileName), "UTF-8"));
            pw.println(path);
            pw.close();
        }catch(IOException ex){
        }
    }
    
    /**
     * Returns {ip, port, seconds}. The array itself is never null, but slots stay null when the
     * values cannot be read.
     */
    public static String[] getClientSettings() {
        String[] s = new String[3];
        String fileName = Writables.getAppDir()+"serv\\serverclient.ini";
        File serverclient = new File(fileName);
        if (serverclient.exists()) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), "UTF-8"))) {
                // A file with fewer than three lines makes trim throw NullPointerException. It is
                // caught, so the slots already filled keep their values.
                s[0] = br.readLine().trim();
                s[1] = br.readLine().trim();
                s[2] = br.readLine().trim();
            } catch (NullPointerException | IOException ex) {
            }
        } else {
            try {
                serverclient.createNewFile();
                FileWriter clientWriter = new FileWriter(serverclient);
                clientWriter.write("127.0.0.1\r\n"
                        + "5009\r\n"
                        + "5\r\n");
                clientWriter.close();
                try(BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(fileName), "UTF-8"))) {
                    s[0] = br.readLine().trim();
                    s[1] = br.readLine().trim();
                    s[2] = br.readLine().trim();
                }catch (NullPointerException | IOException ex) {
                }
            } catch (IOException ex) {
            }
        } return s;
    }
    
    /**
     * Returns the trimmed first line of lastfile.ini, or null when the file cannot be opened.
     */
    public static String getLastFile(){
        try{
            String fileName = Writables.getAppDir()+"serv\\lastfile.ini";
            try(BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))){
                return br.readLine().trim();
            }   
        }catch(IOException ex){
            return null;
        }
    }
    
    /**
     * Returns {name, sqlName}. Only the first line is trimmed, and the second is null when the
     * file has a single line.
     */
    public static String[] getLastUser(){
        try{
            String[] s = new String[2];
            String fileName = Writables.getAppDir()+"serv\\lastuser.ini";
            try(BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), "UTF-8"))){
                s[0] = br.readLine().trim();
                s[1] = br.readLine();
                return s;
            }   
        }catch(IOException ex){
            return null;
        }
    }
    
    /**
     * Returns up to four trimmed lines of address.ini and stops early at end of file, so the array
     * may be shorter than four. Returns null when the file cannot be opened.
     */
    public static String[] getDeviceAddress(){
        ArrayList<String> ar = new ArrayList<>(4);
        try{
            String fileName = Writables.getAppDir() + "serv\\address.ini";
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), "UTF-8"))) {
                String temp;
                for (int i = 0; i < 4; i++) {
                    temp = br.readLine();
                    if (temp == null) {
                        break;
                    } else {
                        ar.add(temp.trim());
                    }
                }
            }
            return ar.toArray(new String[ar.size()]);
        }catch(IOException ex){
            return null;
        }
    }

    /**
     * Each IMEI gets its own pass/<imei>.ini holding the same password. A failed write skips that
     * IMEI and the loop goes on.
     */
    public static void rememberServicePass(String[] imeis, String pass) {
        for (int i = 0; i < imeis.length; i++) {
            try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(Writables.getAppDir() + "pass\\" + imeis[i] + ".ini"), "UTF-8"))) {
                pw.println(pass);
            } catch (IOException ex) {
            }
        }
    }

    /**
     * deleteQuietly swallows missing-file and delete errors, so the remaining IMEIs are still
     * processed.
     */
    public static void deleteServicePass(String[] imeis) {
        for (int i = 0; i < imeis.length; i++) {
            FileUtils.deleteQuietly(new File(Writables.getAppDir() + "pass\\" + imeis[i] + ".ini"));
        }
    }

    public static void deleteAccount(String name) {
        FileUtils.deleteQuietly(new File(Writables.getAppDir() + "acc\\"+name+".ini"));
    }
    
    public static void deleteSqlAccount(String name) {
        FileUtils.deleteQuietly(new File(Writables.getAppDir() + "sqlacc\\"+name+".ini"));
    }

    /**
     * The result runs parallel to imeis. Slots for files that cannot be opened or read stay null.
     */
    public static String[] getServicePass(String[] imeis) {
        String[] pass = new String[imeis.length];
        for (int i = 0; i < imeis.length; i++) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
                    Writables.getAppDir() + "pass\\" + imeis[i] + ".ini"), "UTF-8"))) {
                pass[i] = br.readLine().trim();
            } catch (IOException ex) {
            }
        }
        return pass;
    }

    /**
     * Builds a map keyed by "[code]" whose values are {text, type, hint}. The first pass fills
     * slot 0 from fileName. The second pass fills slots 1 and 2 from the translation file for
     * MainWindow.selectedLang. I/O errors reach the caller.
     */
    public static HashMap<String, String[]> getListOfAtmSms(String folder, String fileName) throws FileNotFoundException, IOException {
        HashMap<String, String[]> result = new HashMap<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(folder + "/" + fileName), "UTF-8"))) {
            String s;
            String code;
            while ((s = br.readLine()) != null) {
                s = s.trim();
                // The key keeps its brackets. For example, "  [12]Reboot " trims to key "[12]"
                // with text "Reboot". A repeated code replaces the earlier entry.
                code = s.substring(s.indexOf("["), s.indexOf("]") + 1);
                code = code.trim();
                result.put(code, new String[3]);
                result.get(code)[0] = s.substring(s.indexOf("]") + 1);
            }
        }
        // The fixed default file is used unless a file named after the selected language exists in
        // the same folder.
        String translatePath = folder + "/русский.ini";
        if (new File(folder + "/" + MainWindow.selectedLang + ".ini").exists()) {
            translatePath = folder + "/" + MainWindow.selectedLang + ".ini";
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(translatePath), "UTF-8"))) {
            String s = "";
            String begin = "";
            String temp;
            String code;
            String type;
            String hint;
            // Each entry is a "[code]type" line followed by hint lines; an entry
            // is stored when the next "[" line or the end of the file is reached.
            while (true) {
                // begin holds the header line that closed the previous entry. It starts the next
                // entry with "%%%" after it, which marks where the type ends.
                if (!begin.isEmpty()) {
                    s += begin + "%%%";
                    begin = "";
                }
                temp = br.readLine();
                if (temp != null) {
                    // A line with no "[" is a hint line and gets a "!!!" marker, later turned into
                    // "<br>". Any line containing "[" starts a new entry, even if it was meant as
                    // hint text.
                    if (!s.isEmpty() && !temp.contains("[")) {
                        s += temp + "!!!";
                        continue;
                    } else if (s.isEmpty()) {
                        s += temp + "%%%";
                        continue;
                    } else {
                        begin = temp;
                    }
                }
                // Trace for "[1]T", "h1", "h2", "[2]U": s becomes "[1]T%%%h1!!!h2!!!", then
                // "[1]T%%%h1<br>h2<br>". That gives code "[1]", type "T" and hint "h1<br>h2".
                // "[2]U" then waits in begin.
                s = s.replaceAll("!!!", "<br>");
                code = s.substring(s.indexOf("["), s.indexOf("]") + 1);
                type = s.substring(s.indexOf("]") + 1, s.indexOf("%%%"));
                // The hint drops the last "<br>"; an entry without hint lines has none to drop.
                hint = s.substring(s.indexOf("%%%") + 3, Math.max(s.indexOf("%%%") + 3, s.length() - 4));
                // The code must already be a key from the first pass.
                result.get(code)[1] = type;
                result.get(code)[2] = hint;
                s = "";
                // The entry is stored before the end-of-file check, so the last entry is not lost
                // when readLine returns null.
                if (temp == null) {
                    break;
                }
            }
        }
        return result;
    }

    public static boolean askShortcut() {
        // True while short.ini is absent.
        return !new File(Writables.getAppDir() + "serv\\short.ini").exists();
    }

    /**
     * True until licenseAsked has created license.ini.
     */
    public static boolean askLicense() {
        return !new File(Writables.getAppDir() + "serv\\license.ini").exists();
    }

    public static void licenseAsked() {
        try {
            // An empty license.ini is enough to act as the marker that askLicense checks.
            new File(Writables.getAppDir() + "serv\\license.ini").createNewFile();
        } catch (IOException ex) {
        }
    }

    /**
     * Reads license/<lang>.ini from the working directory and decodes it with the platform default
     * charset, not UTF-8 as the settings files use. Returns "" on error.
     */
    public static String getLicenseText() {
        String fileName = "license/" + MainWindow.selectedLang + ".ini";
        String result = "";
        try (InputStream is = new FileInputStream(new File(fileName))) {
            // The buffer is sized by available() and filled with a single read call.
            byte[] b = new byte[is.available()];
            is.read(b);
            result = new String(b, Charset.defaultCharset());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Read the registry to find the desktop folder.
     *
     * @return The desktop's path, or <code>null</code> if an error occured.
     */
    public static String getDesktop() {
        final String REGQUERY_UTIL = "reg query ";
        final String REGSTR_TOKEN = "REG_SZ";

        final String DESKTOP_FOLDER_CMD = REGQUERY_UTIL
                + "\"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\"
                + "Explorer\\Shell Folders\" /v DESKTOP";

        try {
            // Runs reg query on the user's Shell Folders key for the DESKTOP value. The
            // StreamReader thread collects its output.
            Process process = Runtime.getRuntime().exec(DESKTOP_FOLDER_CMD);
            StreamReader reader = new StreamReader(process.getInputStream());

            // The reader is started before waitFor and joined afterwards, so b is set before
            // getResult reads it.
            reader.start();
            process.waitFor();
            reader.join();

            String result = reader.getResult();
            int p = result.indexOf(REGSTR_TOKEN);

            if (p == -1) {
                return null;
            }

            // The path is the text after the REG_SZ type token, trimmed.
            return result.substring(p + REGSTR_TOKEN.length()).trim();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The {@link Thread} that reads the result of the process by reading the
     * {@link InputStream} of that process.
     */
    static class StreamReader extends Thread {

        private InputStream is;
        /**
         * Holds the bytes read from the stream. It stays null if available or read throws, and
         * getResult then throws, which getDesktop's catch turns into null.
         */
        private byte[] b;

        /**
         * @param is {@link InputStream} of the process to read.
         */
        StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public void run() {
            try {
                try {
                    // The thread waits five seconds and then reads only the bytes already
                    // available, so getDesktop takes at least that long.
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                }
                b = new byte[is.available()];
                is.read(b);
            } catch (IOException ex) {
            }
        }

        /**
         * Get the result of the process.
         *
         * @return Result of the process.
         */
        String getResult() {
            return new String(b, Charset.defaultCharset());
        }
    }

    /**
     * Writes a VBScript to temp.vbs in the working directory and launches wscript on it without
     * waiting. The script creates a shortcut on the all-users desktop pointing at the executable
     * in the user.dir folder.
     */
    public static void createShortcut() {
        String script = "Option Explicit\n"
                + "Dim oShell, oShortCut, sDeskTopPath\n"
                + "Set oShell = CreateObject(\"Wscript.Shell\")\n"
                + "sDeskTopPath = oShell.SpecialFolders(\"AllUsersDesktop\")\n"
                + "Set oShortCut = oShell.CreateShortcut(sDeskTopPath & \"\\iRZ_Dispatcher.lnk\")\n"
                + "oShortCut.TargetPath = \"" + System.getProperty("user.dir") + "\\iRZ_Dispatcher.exe\"\n"
                + "oShortCut.Save\n";
        File file = new File("temp.vbs");
        try {
            FileOutputStream fo = new FileOutputStream(file);
            // getBytes uses the platform default charset, so the user.dir path inside the script
            // is encoded that way.
            fo.write(script.getBytes());
            fo.close();
            Runtime.getRuntime().exec("wscript.exe \"" + file.getAbsolutePath() + "\"");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
