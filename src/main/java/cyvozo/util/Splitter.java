/*
 * Encrypts a source file into a file named after it plus .crm in the target folder, so movie.avi
 * becomes toPath/movie.avi.crm, under a freshly drawn random 8-character password. setProgressPool
 * must be called before go, which calls pool.update directly. Only after encryption succeeds is
 * the password published in the static passwd.
 */
package cyvozo.util;

import java.io.File;
import java.security.SecureRandom;

import code.md5.pbe;

public class Splitter {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	//Password of the last CRM file written, null until then
	public static String passwd = null;

	private File source;
	private File target;
	private ProgressPool pool;

	public Splitter(String fromFile, String toPath){
		source = new File(fromFile);
		target = new File(toPath, source.getName() + ".crm");
	}

	public void setProgressPool(ProgressPool pool){
		this.pool = pool;
	}

	public String getTargetName(){
		return target.getPath();
	}

	public void go() throws Exception{
		ProgressEvent event = new ProgressEvent(0, 100);
		event.setStatus(ProgressEvent.STARTED);
		pool.update(event);
		try{
			SecureRandom random = new SecureRandom();
			StringBuilder password = new StringBuilder();
			for(int i = 0; i < 8; i++){
				password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
			}
			pbe.encryptFile(pbe.generateKey(password.toString()), source, target);
			passwd = password.toString();
			event.setValue(event.getMaxValue());
			event.setStatus(ProgressEvent.RUNNING);
			pool.update(event);
		}
		finally{
			event.setStatus(ProgressEvent.FINISHED);
			pool.update(event);
		}
	}
}
