package card.tuquy.imagenet;

import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that loads images by name from memory, storage or network, one download at a time on a
 * background thread.
 */
public class ImageNetManager implements Disposable {
	private static ImageNetManager instance;
	
	private Array<ImageNetData> queueList;
	
	private Map<String, TextureRegion> loadedMap;
	
	private boolean isIdle;
	
	private IntenalDownloader downloader;
	
	/**
	 * Lazy creation without locking; the first call should come from one thread.
	 */
	public static ImageNetManager getInstance(){
		if(instance == null){
			instance = new ImageNetManager();
		}
		return instance;
	}
	
	/**
	 * Worker that sleeps in join() on itself, which never returns while it runs, so only an
	 * interrupt wakes it for the next item.
	 */
	private class IntenalDownloader extends Thread{
		private boolean isAlive;
		
		@Override
		public void run() {
			while(isAlive){
				try {
					SmartLogger.getInstance().info(instance, "Downloader is still working");
					// wait until interrupted when nothing is queued
					if(queueList.size == 0){
						// An empty queue parks the thread here until startDownload interrupts it.
						join();
					}
					ImageNetData data;
					synchronized (queueList) {
						data = queueList.removeIndex(0);
					}
					if(data == null){
						join();
					}
					SmartLogger.getInstance().info(instance, "Will excute data with name: "+data.getName()+" with url: "+data.getUrl());
					// While not idle, startDownload skips the interrupt; the loop itself picks up
					// what was queued meanwhile.
					isIdle = false;
					//start download
					SmartLogger.getInstance().info(instance, "Starting download data");
					InputStream in = null;
					try {
						URL url = new URL(data.getUrl());
						HttpURLConnection conn	= (HttpURLConnection)url.openConnection();
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.setUseCaches(false);
						conn.setConnectTimeout(120000);
						conn.connect();
						in	= conn.getInputStream();

						int read = 0;
						int readBytes = 0;
						// Starts with a 512 KiB buffer and doubles it whenever it is full.
						byte[] bytes = new byte[524288];
						while((read=in.read(bytes, readBytes, bytes.length-readBytes))!=-1){
							readBytes += read;
							if(readBytes == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
						}
						
						SmartLogger.getInstance().info(instance, "Download Progress done with bytes length: "+readBytes);
						
						// Decoding happens here, but the texture is built later on the render
						// thread, since GL calls need that thread.
						Pixmap pxMap = cache(data.getName(), bytes, readBytes, data.isPersistent());
						getTextureRegion(data, pxMap);
					}catch(Exception ex){
						SmartLogger.getInstance().error(instance, "Opps, Download error"+ex.getMessage());
						if(data.getSprite() != null){
							data.getSprite().onError();
						}
						if(data.getHandler() != null){
							data.getHandler().onError();
						}
					}
					finally {
						StreamUtils.closeQuietly(in);
					}
					// Marks idle, then interrupts itself so the next pending item is taken before
					// parking again.
					isIdle = true;
					startDownload();
					join();
				} catch (InterruptedException e) {
				}
			}
		}
		
		IntenalDownloader(){
			isAlive = true;
		}
		
		/**
		 * Stops the loop and frees every cached texture; regions handed out earlier become
		 * unusable.
		 */
		void disposed(){
			isAlive = false;
			interrupt();
			for(TextureRegion region:loadedMap.values()){
				region.getTexture().dispose();
			}
			loadedMap.clear();
		}
	}
	
	/**
	 * Starts the worker at once; it parks until the first item is queued.
	 */
	public ImageNetManager(){
		queueList = new Array<ImageNetData>();
		loadedMap = new HashMap<String, TextureRegion>();
		downloader = new IntenalDownloader();
		isIdle = true;
		downloader.start();
	}

	/**
	 * 
	 * @param file	: the cached file will be removed.
	 */
	public void clearPersistent(String file){
		SmartLogger.getInstance().info(this, "Will clear cache for file: "+file);
		loadedMap.remove(file);
		
		PreferenceManager.getInstance().remove(file);
		if(Gdx.files.external(file).exists()){
			Gdx.files.external(file).delete();
		}
		if(Gdx.files.local(file).exists()){
			Gdx.files.local(file).delete();
		}
	}
	
	/**
	 * 
	 * @param folder : pass the empty string to clear all cache
	 */
	public void clearCache(String folder){
		SmartLogger.getInstance().info(this, "Will clear cache for directory: "+folder);
		if(Gdx.files.external(folder).exists()){
			Gdx.files.external(folder).deleteDirectory();
		}
		if(Gdx.files.local(folder).exists()){
			Gdx.files.local(folder).deleteDirectory();
		}
	}
	
	/**
	 * 
	 * @param name		: file name
	 * @param url		: file url
	 * @param handler	: global handler when error or complete
	 */
	public void showImage(String name, String url, ImageNetData.ImageNetHandler handler){
		addToQueue(new ImageNetData(name, url, handler));
	}
	
	/**
	 * 
	 * @param name		: file name
	 * @param url		: file url
	 * @param sprite	: where image need to show
	 */
	public void showImage(String name, String url, ImageNetSprite sprite){
		addToQueue(new ImageNetData(name, url, sprite));
	}
	
	/**
	 * 
	 * @param name			: file name
	 * @param url			: file url
	 * @param sprite		: where image need to show
	 * @param handler		: global handler when error or complete
	 */
	public void showImage(String name, String url, ImageNetSprite sprite, ImageNetData.ImageNetHandler handler) {
		addToQueue(new ImageNetData(name, url, sprite, handler, true));
	}
	
	/**
	 * 
	 * @param name			: file name
	 * @param url			: file url
	 * @param handler		: global handler when error or complete
	 * @param isPersistent	: if this value is true, downloaded image is saved to storage
	 */
	public void showImage(String name, String url, ImageNetData.ImageNetHandler handler, boolean isPersistent){
		addToQueue(new ImageNetData(name, url, handler, isPersistent));
	}
	
	public void addToQueue(final ImageNetData data){
		//check map
		if(loadedMap.containsKey(data.getName())){
			SmartLogger.getInstance().info(instance, "Cache existed, it neednt download, Will get cache now");
			applyTextureRegion(data, loadedMap.get(data.getName()));
		}else{
			//check isCached first
			boolean isCached = PreferenceManager.getInstance().get(data.getName(), Boolean.class).booleanValue();
			if(!isCached){
				SmartLogger.getInstance().info(instance, "Persistent storage existed, it neednt download, Will load from storage now");
				//create a pixmap first
				Pixmap pixmap = null;
				try{
					if(Gdx.files.external(data.getName()).exists()){
						pixmap = new Pixmap(Gdx.files.external(data.getName()));
					}else{
						if(Gdx.files.local(data.getName()).exists()){
							pixmap = new Pixmap(Gdx.files.local(data.getName()));
						}
					}
					if(pixmap!=null){
						getTextureRegion(data, pixmap);
						return;
					}else{
						//error, may file is currupted or sdcard is unmounted
						PreferenceManager.getInstance().remove(data.getName());
					}
				}catch(GdxRuntimeException ex){
					//error, may file is currupted or sdcard is unmounted
					PreferenceManager.getInstance().remove(data.getName());
				}
			}
			//needs to download the file
			synchronized (queueList) {
				// Names are compared case-insensitively, so two requests differing only in case
				// share one download; the queued one's handler hands the result on to the second.
				for(ImageNetData preData:queueList){
					if(preData.getName().equalsIgnoreCase(data.getName())){
						SmartLogger.getInstance().info(this, "Duplicate download data, it waits for the queued one");
						final ImageNetData.ImageNetHandler preHandler = preData.getHandler();
						preData.setHandler(new ImageNetData.ImageNetHandler() {
							@Override
							public void onComplete(TextureRegion region) {
								if(preHandler != null) preHandler.onComplete(region);
								applyTextureRegion(data, region);
							}

							@Override
							public void onError() {
								if(preHandler != null) preHandler.onError();
								if(data.getSprite() != null) data.getSprite().onError();
								if(data.getHandler() != null) data.getHandler().onError();
							}
						});
						return;
					}
				}
				queueList.add(data);
				SmartLogger.getInstance().info(this, "Add url to queue: "+data.getUrl());	
			}
			startDownload();
		}
	}
	
	/**
	 * Only wakes a parked worker; a busy one reaches the next item on its own.
	 */
	private void startDownload(){
		if(isIdle){
			downloader.interrupt();
		}
	}

	@Override
	public void dispose() {
		downloader.disposed();
	}
	
	/**
	 * One attempt on the preferred storage, plus one retry forced to local storage.
	 */
	private static final int MAX_TRY = 2;
	
	/**
	 * Writes the image as PNG whatever the source format; the flag is saved only after a write
	 * succeeds. With neither storage available, nothing is written and the loop still ends.
	 */
	private Pixmap cache(String name, byte[] bytes, int length, boolean isPersitent){
		Pixmap pixmap = new Pixmap(bytes, 0, length);
		//write to storage, falling back to local storage on error
		if(isPersitent){
			int writeTryCount = 0;
			boolean isForceWriteToLocalStorage = false;
			while(writeTryCount<MAX_TRY){
				try{
					if(isForceWriteToLocalStorage){
						FileHandle fh = Gdx.files.local(name);
						PixmapIO.writePNG(fh, pixmap);
						PreferenceManager.getInstance().save(name, false, Boolean.class);
					}else{
						if(Gdx.files.isExternalStorageAvailable()){
							FileHandle fh = Gdx.files.external(name);
							PixmapIO.writePNG(fh, pixmap);
							PreferenceManager.getInstance().save(name, false, Boolean.class);
						}else if(Gdx.files.isLocalStorageAvailable()){
							FileHandle fh = Gdx.files.local(name);
							PixmapIO.writePNG(fh, pixmap);
							PreferenceManager.getInstance().save(name, false, Boolean.class);
						}
					}
					break;
				}catch(GdxRuntimeException ex){
					SmartLogger.getInstance().error(instance, "Cannot caching data");
					isForceWriteToLocalStorage = true;
				}
				writeTryCount++;
			}
		}
		return pixmap;
	}
	
	/**
	 * Runs on the render thread; the pixmap is disposed once uploaded, so it must not be reused
	 * afterwards.
	 */
	private void getTextureRegion(final ImageNetData data, final Pixmap pixmap){
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				TextureRegion region = new TextureRegion(new Texture(pixmap), 0, 0, pixmap.getWidth(), pixmap.getHeight());
				pixmap.dispose();
				loadedMap.put(data.getName(), region);
				applyTextureRegion(data, region);
			}
		});
	}
	
	/**
	 * Updates the sprite, then notifies the handler, so the image is already showing when
	 * onComplete runs.
	 */
	private void applyTextureRegion(ImageNetData data, TextureRegion region){
		if(data.getSprite() != null){
			data.getSprite().setDrawable(new TextureRegionDrawable(region));
		}
		if(data.getHandler() != null){
			data.getHandler().onComplete(region);
		}
	}
}
