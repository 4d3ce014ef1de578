/*
 * Encrypts and decrypts files with a key derived from a password. The key from generateKey is
 * passed to both file methods. Encryption draws a fresh 8-byte random salt, writes it unencrypted
 * as the first bytes of the output, then streams the source through a cipher built from that salt
 * and 1000 iterations. Decryption reads those 8 bytes back to rebuild the same parameters.
 */
package code.md5;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 基于口令的加密
 * 
 * 要使用基于口令的加密，必须先生成 PBE 密钥。通过下面代码使用PBE算法生成密钥，PBE的具体算法由前缀“PBE”
 * 来指定，后缀“WithMD5And”指定这一过程的中间过程将采用MD5算法进行，最后“DES”表明用DES算法执行实 际加密。
 * 生成密钥时需要使用PBEKeySpec对象，设置要使用的口令，然后用SecretKeyFactory工厂去生成基于PBE的密钥。
 * 
 * 基于口令的加密生成的密钥和加密方法是通用的，两次加密的时候需要提供随机生成的8位长度的salt，加密解密方必须结合该salt
 * 进行加密解密。盐（salt）（或使用多遍加密），它有助于密钥的保密，增强其在加密时对字典式攻击的防卫能力，而对随机的暴力攻击却无济于事。
 * 
 */
public class pbe {
	// 定义PBE算法名称
	private static String KEY_ALGORITHM = "PBE";
	/**
	 * The output file stores only the salt, so this cipher name and the iteration count must be
	 * the same when encrypting and when decrypting.
	 */
	private static String CIPHER_ALGORITHM = "PBEWithMD5AndDES";
	// 定义迭代次数为1000次
	private static int ITERATIONCOUNT = 1000;

	/**
	 * 生成密钥
	 * @param password 口令
	 * @return 密钥
	 */
	public static SecretKey generateKey(String password) throws Exception {
		// The spec holds only the password; salt and iteration count come later per file through
		// PBEParameterSpec, so one key can serve many files.
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory kf = SecretKeyFactory.getInstance(KEY_ALGORITHM);
		return kf.generateSecret(keySpec);
	}

	/**
	 * 加密文件
	 * @param key 密钥
	 * @param sourceFile 源文件
	 * @param secretFile 加密后文件
	 * @throws Exception
	 */
	public static void encryptFile(SecretKey key, File sourceFile, File secretFile) throws Exception {
		//生成salt
		byte[] salt = new byte[8];
		// A new salt on every call makes two encryptions of the same file with the same key
		// produce different output.
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		// 参数说明:salt――用于该加密例程（加密方法）的8字节盐（加密方法盐）。ITERATIONCOUNT――迭代次数
		PBEParameterSpec spec = new PBEParameterSpec(salt, ITERATIONCOUNT);

		// 使用PBEWithMD5AndDES 加密算法
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		// 用密钥和参数初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, key, spec);

		// 先创建读文件流，再创建加密文件流，出错时也关闭两者
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(sourceFile));
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(secretFile))) {
			//写入盐（加密方法盐）
			out.write(salt);
			// 使用CipherOutputStream加密读取流数据
			CipherOutputStream cos = new CipherOutputStream(out, cipher);
			//写入加密文件
			int b = -1;
			while ((b = in.read()) != -1) {
				// The cipher stream emits output in whole 8-byte blocks; the last, padded block is
				// written only when cos is closed after the loop.
				cos.write(b);
			}
			//关闭流
			cos.close();
		}
	}

	/**
	 * 解密文件
	 * @param key 密钥
	 * @param secretFile 待解密文件
	 * @param decryptFile 解密后输出结果文件
	 * @throws Exception
	 */
	public static void decryptFile(SecretKey key, File secretFile, File decryptFile) throws Exception {
		// 文件解密不需要随机生成Salt，而是从文件流中读取
		byte[] salt = new byte[8];
		// 读取待解密文件流
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(secretFile));
		// 读取salt（加密方法盐）
		bis.read(salt);
		// 参数说明:salt――用于该解密例程（解密方法）的8字节盐。ITERATIONCOUNT――迭代次数
		PBEParameterSpec spec = new PBEParameterSpec(salt, ITERATIONCOUNT);

		// 使用PBEWithMD5AndDES 解密算法
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		// 用密钥和参数初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, key, spec);

		// 创建输出流，出错时也关闭两个文件流
		try (bis; BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(decryptFile))) {
			// 使用CipherInputStream解密读取流数据
			CipherInputStream in = new CipherInputStream(bis, cipher);
			// 从第一个未读数据开始写入
			int b = -1;
			// The salt bytes were already consumed from bis, so only ciphertext reaches the
			// cipher; padding is stripped before -1 is returned.
			while ((b = in.read()) != -1) {
				out.write(b);
			}
		}
	}
}
