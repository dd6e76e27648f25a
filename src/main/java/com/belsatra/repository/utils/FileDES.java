/*
 * Encrypts and decrypts whole streams with DES through a CipherInputStream, and separately
 * scrambles or overwrites the first REVERSE_LENGTH bytes of a file in place through a
 * memory-mapped region. The constructor derives an 8-byte key from a string and builds one encrypt
 * and one decrypt Cipher, which every stream call then reuses, so one instance should not run two
 * conversions at once. The two static methods need no key: encrypt XORs the header bytes with
 * their offsets, and replaceFileHeader writes given bytes over them.
 */
package com.belsatra.repository.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件加密解密
 */
public class FileDES {

    private Key mKey;

    private Cipher mEncryptCipher;
    private Cipher mDecryptCipher;


    /**
     * The key is the first 8 bytes of the string in the platform default charset; a shorter string
     * leaves the rest zero and a longer one is cut, so "abcdefghij" and "abcdefghXY" give the same
     * key.
     */
    public void initKey(String keyRule) {
        byte[] keyByte = keyRule.getBytes();

        byte[] byteTemp = new byte[8];

        for (int i = 0; i < byteTemp.length && i < keyByte.length; i++) {
            byteTemp[i] = keyByte[i];
        }

        mKey = new SecretKeySpec(byteTemp, "DES");
    }

    /**
     * Must run after initKey, since both ciphers are initialised with mKey.
     */
    private void initCipher() throws Exception {
        mEncryptCipher = Cipher.getInstance("DES");
        mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKey);
        mDecryptCipher = Cipher.getInstance("DES");
        mDecryptCipher.init(Cipher.DECRYPT_MODE, mKey);
    }

    public FileDES(String key) throws Exception {
        initKey(key);
        initCipher();
    }

    public boolean doEncryptFile(InputStream in, String savePath) {
        return doCipherFile(in, mEncryptCipher, savePath, "加密成功", "加密失败");
    }

    /**
     * A missing file throws FileNotFoundException here, before any output file is created.
     */
    public boolean doEncryptFile(String filePath, String savePath) throws FileNotFoundException {
        return doEncryptFile(new FileInputStream(filePath), savePath);
    }

    public boolean doDecryptFile(InputStream in, String path) {
        return doCipherFile(in, mDecryptCipher, path, "解密成功", "解密失败");
    }

    /**
     * 经 cipher 加密或解密输入流, 写到 savePath, 成功为true
     */
    private boolean doCipherFile(InputStream in, Cipher cipher, String savePath, String succeed, String failed) {
        // A null stream only prints a message and yields false.
        if (in == null) {
            System.out.println("inputstream is null");
        } else {
            CipherInputStream cin = null;
            OutputStream os = null;
            try {
                cin = new CipherInputStream(in, cipher);
                os = new FileOutputStream(savePath);

                // Copies in 1024-byte chunks until read returns -1; the finally block closes the
                // streams again, also after a failure midway, which returns false and leaves
                // whatever was already written at savePath.
                byte[] bytes = new byte[1024];
                for (int len = cin.read(bytes); len > 0; len = cin.read(bytes)) {
                    os.write(bytes, 0, len);
                    os.flush();
                }
                os.close();
                cin.close();
                in.close();
                System.out.println(succeed);
                return true;
            } catch (Exception e) {
                System.out.println(failed);
                e.printStackTrace();
            } finally {
                IOUtils.close(os);
                IOUtils.close(cin);
                IOUtils.close(in);
            }
        }
        return false;
    }

    public boolean doDecryptFile(String filePath, String outPath) throws Exception {
        return doDecryptFile(new FileInputStream(filePath), outPath);
    }

    public static void main(String[] args) throws Exception {
        FileDES fileDES = new FileDES("your-des-key");
        fileDES.doEncryptFile("d:/a.txt", "d:/b");
    }

    /**
     * 使用异或算法对数据进行混淆
     * @param strFile 文件路径
     * @return true表示混淆成功, false表示混淆失败.
     */
    public static boolean encrypt(String strFile) {
        // len is clamped to the file size, so a 4-byte file has only bytes 0 to 3 changed, and an
        // empty file maps nothing and still returns true.
        int len = REVERSE_LENGTH;
        final int pos = 0; // 偏移量为0

        RandomAccessFile raf = null;
        boolean bRet = false;
        MappedByteBuffer buffer = null;
        FileChannel channel = null;

        try {
            File f = new File(strFile);
            // A missing file leaves bRet false, and any exception is swallowed, also giving false.
            if (f.exists()) {
                raf = new RandomAccessFile(f, "rw");

                long totalLen = raf.length();
                if (totalLen < len) {
                    len = (int) totalLen;
                }
                channel = raf.getChannel();

                buffer = channel.map(FileChannel.MapMode.READ_WRITE, pos, len);

                byte bRaw = '\0';
                byte bNew = '\0';

                // Each byte is XORed with its offset: index 0 stays the same and a byte 0x41 at
                // index 3 becomes 0x42, so running the method a second time restores the original
                // bytes.
                for (int i = pos; i < len; ++i) {
                    bRaw = buffer.get(i);
                    bNew = (byte) (bRaw ^ i);
                    buffer.put(i, bNew);
                }

                // force writes the mapped changes back to the file before the channel is closed.
                buffer.force();
                ((Buffer) buffer).clear();

                bRet = true;
            }
        } catch (Exception e) {
        } finally {
            if (raf != null) {
                IOUtils.close(raf);
            }

            if (channel != null) {
                IOUtils.close(channel);
            }
        }

        return bRet;
    }

    /**
     * 最后的混淆长度, 当前只有6个字节的异或混淆
     */
    private static final int REVERSE_LENGTH = 6;

    /**
     * 替换文件的文件头
     * @param strFile 文件路径
     * @param header 替换的头
     * @return true表示替换成功,false表示替换不成功.
     */
    public static boolean replaceFileHeader(String strFile, byte[] header) {
        if (header == null) {
            return false;
        }

        RandomAccessFile raf = null;
        boolean bRet = false;
        MappedByteBuffer buffer = null;
        FileChannel channel = null;

        final int pos = 0; // 偏移量为0

        try {
            File f = new File(strFile);
            if (f.exists()) {
                raf = new RandomAccessFile(f, "rw");

                channel = raf.getChannel();

                // Only REVERSE_LENGTH bytes are mapped, so a header longer than 6 bytes makes put
                // throw, which is swallowed and returns false; bytes past header.length inside the
                // mapping keep their values.
                buffer = channel.map(FileChannel.MapMode.READ_WRITE, pos, REVERSE_LENGTH);

                for (int i = 0; i < header.length; ++i) {
                    byte bNew = header[i];
                    buffer.put(i, bNew);
                }

                buffer.force();
                ((Buffer) buffer).clear();

                bRet = true;
            }
        } catch (Exception e) {
        } finally {
            if (raf != null) {
                IOUtils.close(raf);
            }

            if (channel != null) {
                IOUtils.close(channel);
            }
        }

        return bRet;
    }
}
