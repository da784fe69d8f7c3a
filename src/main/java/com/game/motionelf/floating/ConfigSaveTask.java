/*
 * Downloads a package's cfg file in up to three attempts. A success rewrites the file and sends
 * start message 5; each failure shows a toast and waits 200 ms.
 */
package com.game.motionelf.floating;

class ConfigSaveTask implements Runnable
{
	private final String path;
	private final String url;
	private final String pkgName;
	
	ConfigSaveTask(String url, String path, String pkgName)
	{
		this.url = url;
		this.path = path;
		this.pkgName = pkgName;
	}
	
	@Override
	public void run()
 	{  
		int retries = 3;
		
		while (retries > 0) //retry to download and write file
		{
			retries --;
			
			if (!FloatingCfgManager.downloadFile(url, path, pkgName))
			{
				if  (FloatingWindow.instance != null) //send notification and retry
				{
					FloatingWindow.instance.sendToast("更新手柄配置文件失败");
				}
 
				try
				{
					Thread.sleep(200L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else //success
			{
				FloatingCfgManager.rewriteCfgFile(path, pkgName);
				if  (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.startHandler.sendEmptyMessage(5);
				}
				
				// Success ends the loop; if all three attempts fail, nothing more happens after
				// the last toast.
				break;
			}
		}
	}
}
