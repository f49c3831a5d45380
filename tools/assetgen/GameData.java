import java.io.File;

final class GameData {
	static void write(File assets) throws Exception {
	}
}
